/*
 * Holds the display settings for a view-and-export button: file name, export id, servlet path,
 * button text, style and onclick, plus useForm, forward and a viewHtml flag. It mirrors
 * ExcelExportBean's fallback getters but has no business class or sheet list.
 */
package com.ixvitro.taglib.export.beans;

import com.mobilecn.taglibs.base.BaseBean;

import tools.tool;

public class ViewExportBean extends BaseBean{
	
	//excel文件名称
	private String fileName;
	private String exportId;
	private String servletPath;
	//按钮名称（如“导出Excel”)
	private String btnName;
	//按钮CSS样式
	private String btnStyle;
	//按钮的onclick事件方法
	private String onclick;
	
	private boolean useForm;
	private String forward;
	
	/**
	 * Starts true, unlike useForm, which as a plain boolean field starts false.
	 */
	private boolean viewHtml=true;
	
	public boolean isViewHtml() {
		return viewHtml;
	}
	public void setViewHtml(boolean viewHtml) {
		this.viewHtml = viewHtml;
	}
	public String getFileName() {
		if(fileName==null || "".equals(fileName)){
			return tool.getRandomUUID(32);
		}
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * When unset, each call returns a new tool.getRandomUUID(32) result; the value is not stored
	 * on the bean.
	 */
	public String getExportId() {
		if(exportId==null || "".equals(exportId)){
			return tool.getRandomUUID(32);
		}
		return exportId;
	}
	public void setExportId(String exportId) {
		this.exportId = exportId;
	}
	/**
	 * A null or empty path falls back to the relative name exportServlet.
	 */
	public String getServletPath() {
		if(servletPath==null || "".equals(servletPath)){
			return "exportServlet";
		}
		return servletPath;
	}
	public void setServletPath(String servletPath) {
		this.servletPath = servletPath;
	}
	public String getBtnName() {
		if(btnName==null || "".equals(btnName)){
			return "导出Excel";
		}
		return btnName;
	}
	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}
	/**
	 * An empty string counts as unset, so passing one cannot clear the style; the built-in CSS is
	 * returned instead.
	 */
	public String getBtnStyle() {
		if(btnStyle==null || "".equals(btnStyle)){
			return "width: 90px;height:24px;border-style:none;background-repeat:no-repeat;background-color:transparent;color: #2889c4;font-weight:bold;font-size: 14px;cursor:pointer;border: 1px solid #77b8df;border-radius: 4px;padding: 0 10px;";
		}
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
	
}
