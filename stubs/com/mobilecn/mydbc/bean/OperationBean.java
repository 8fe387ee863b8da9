package com.mobilecn.mydbc.bean;

import java.util.List;

/**
 * Stand-in for the host application's database layer (not served by any registry): the
 * statements of one operation.
 */
public class OperationBean {

	private List<SqlBean> sqlBeanList;

	public List<SqlBean> getSqlBeanList() {
		return sqlBeanList;
	}

	public void setSqlBeanList(List<SqlBean> sqlBeanList) {
		this.sqlBeanList = sqlBeanList;
	}

}
