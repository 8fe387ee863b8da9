package com.mobilecn.mydbc.bean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host application's database layer (not served by any registry): whether an
 * operation succeeded, and the rows of each statement under its name.
 */
public class ResultBean {

	private boolean success;
	private Map<String, List> listResults = new HashMap<String, List>();

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public List getListResult(String name) {
		return listResults.get(name);
	}

	public void setListResult(String name, List list) {
		listResults.put(name, list);
	}

}
