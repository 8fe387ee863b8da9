package com.ixvitro.htms.dictionary.factory;

/**
 * Stand-in for the host application's factory dictionary entry (not served by any registry).
 */
public class FactoryBean {

	private String factoryName;

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

}
