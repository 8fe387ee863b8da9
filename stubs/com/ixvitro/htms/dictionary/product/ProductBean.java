package com.ixvitro.htms.dictionary.product;

/**
 * Stand-in for the host application's product dictionary entry (not served by any registry).
 */
public class ProductBean {

	private String productName;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

}
