package com.ixvitro.taglib.export.beans;

import com.mobilecn.taglibs.base.BaseBean;

/**
 * A named reference query of a sheet, from SheetRefSqlTag.
 */
public class SheetSqlBean extends BaseBean{
	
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
