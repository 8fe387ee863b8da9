package com.mobilecn.mydbc.bean;

/**
 * Stand-in for the host application's database layer (not served by any registry): one named
 * statement.
 */
public class SqlBean {

	private String name;
	private String sql;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

}
