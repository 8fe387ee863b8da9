/*
 * Prints the HTML stored in the session under the export id followed by "_HTML", then removes that
 * entry. A second rendering prints nothing until the entry is stored again.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;

import javax.servlet.jsp.JspException;

public class ViewContentTag extends BaseTag {

	public int doStartTag() throws JspException {
	 
		return EVAL_BODY_INCLUDE;
	}
	
	@Override
	public int doEndTag() throws JspException {
		String html = (String)getRequest().getSession().getAttribute(this.getExportId()+"_HTML");
		if(html!=null) {
			// Removal happens only after printing, and only when a value was found.
			println(html);
			getRequest().getSession().removeAttribute(this.getExportId()+"_HTML");
		}
		return EVAL_PAGE;
	}

	private String exportId;
	public String getExportId() {
		return exportId;
	}
	public void setExportId(String exportId) {
		this.exportId = exportId;
	}
	
}
