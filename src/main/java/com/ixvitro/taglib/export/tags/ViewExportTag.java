/*
 * JSP custom tag that renders its body, then at the end tag passes the export bean and generator
 * class names to the base tag's init and calls generateEndTag. Depending on two flags, it may also
 * print HTML stored in the session under a key built from exportId, then remove it. The container
 * calls the setters before the tag callbacks run.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;
import com.ixvitro.taglib.export.beans.ViewExportBean;
import com.ixvitro.taglib.export.generators.ViewExportGenerator;

import javax.servlet.jsp.JspException;

public class ViewExportTag extends BaseTag {
	
	private String exportId;
	private String servletPath;
	private String btnName;
	private String btnStyle;
	private String onclick;
	private boolean useForm;
	private String forward;
	
	/**
	 * EVAL_BODY_INCLUDE makes the container write the tag body straight into the page.
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		init(ViewExportBean.class.getName(),ViewExportGenerator.class.getName());
		generateEndTag();
		// With the defaults (viewHtml true, splitShow false) the stored HTML is printed.
		if(isViewHtml() && !this.isSplitShow()){
			// The key is exportId plus "_HTML", so "orders" gives "orders_HTML". A null exportId
			// gives "null_HTML".
			String html = (String)getRequest().getSession().getAttribute(getExportId()+"_HTML");
			if(html != null){
				println(html);
				// Removing the attribute makes each stored HTML print once. Later end tags with
				// the same id print nothing until it is stored again.
				getRequest().getSession().removeAttribute(getExportId()+"_HTML");
			}
		}
		return EVAL_PAGE;
	}
	
	private boolean viewHtml = true;
	private boolean splitShow = false;
	
	public boolean isViewHtml() {
		return viewHtml;
	}

	public void setViewHtml(boolean viewHtml) {
		this.viewHtml = viewHtml;
	}
	
	public String getExportId() {
		return exportId;
	}
	public void setExportId(String exportId) {
		this.exportId = exportId;
	}
	public String getServletPath() {
		return servletPath;
	}
	public void setServletPath(String servletPath) {
		this.servletPath = servletPath;
	}
	public String getBtnName() {
		return btnName;
	}
	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}
	public String getBtnStyle() {
		return btnStyle;
	}
	public void setBtnStyle(String btnStyle) {
		this.btnStyle = btnStyle;
	}
	public String getOnclick() {
		return onclick;
	}
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	public boolean isUseForm() {
		return useForm;
	}
	public void setUseForm(boolean useForm) {
		this.useForm = useForm;
	}
	public String getForward() {
		return forward;
	}
	public void setForward(String forward) {
		this.forward = forward;
	}

	public boolean isSplitShow() {
		return splitShow;
	}

	public void setSplitShow(boolean splitShow) {
		this.splitShow = splitShow;
	}
}
