/*
 * Carries the settings of one Excel export: the name of the business class that
 * AbstractExporter.doBusiness instantiates after finding this bean in the session, the per-sheet
 * SheetBean list, and the values for the export button. Getters for file name, export id, servlet
 * path, button name and button style fall back to a default when the stored value is null or
 * empty, and never store that default. The other getters return the field as set.
 */
package com.ixvitro.taglib.export.beans;

import com.mobilecn.taglibs.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import tools.tool;

public class ExcelExportBean extends BaseBean{
	
	public String getExportBusinessClass() {
		return exportBusinessClass;
	}
	public void setExportBusinessClass(String exportBusinessClass) {
		this.exportBusinessClass = exportBusinessClass;
	}
	//Excel导出的业务实现类
	private String exportBusinessClass;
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
	
	//每个sheet页的导出配置
	private List<SheetBean> sheetList=new ArrayList<SheetBean>();
	
	
	
	/**
	 * An unset name yields a fresh tool.getRandomUUID(32) result on each call, so a caller that
	 * needs one name should read it once and keep it.
	 */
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
	 * Appends to whatever list is current, including one passed to setSheetList; the order of
	 * calls is the order kept in the list.
	 */
	public void addSheetBean(SheetBean sheetBean){
		sheetList.add(sheetBean);
	}
	public List<SheetBean> getSheetList() {
		return sheetList;
	}
	public void setSheetList(List<SheetBean> sheetList) {
		this.sheetList = sheetList;
	}
	/**
	 * Same fallback as getFileName: nothing is stored, so two calls on an unset id give two
	 * separate results.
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
