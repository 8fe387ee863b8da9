package com.mobilecn.taglibs.base;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host application's tag library base (not served by any registry): builds a
 * tag's markup from its bean.
 */
public class BaseGenerator {

	private BaseBean tagBean;
	private HttpServletRequest request;
	private StringBuilder htmlBuilder = new StringBuilder();

	public BaseBean getTagBean() {
		return tagBean;
	}

	public void setTagBean(BaseBean tagBean) {
		this.tagBean = tagBean;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public StringBuilder getHtmlBuilder() {
		return htmlBuilder;
	}

	/**
	 * scheme://host:port/contextPath/
	 */
	public String getBasePath() {
		return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
				+ request.getContextPath() + "/";
	}

	public boolean isNull(String value) {
		return value == null || "".equals(value.trim());
	}

	public void generate() {
		generateStartTag();
		generateBody();
		generateEndTag();
	}

	public void generateStartTag() {
	}

	public void generateBody() {
	}

	public void generateEndTag() {
	}

}
