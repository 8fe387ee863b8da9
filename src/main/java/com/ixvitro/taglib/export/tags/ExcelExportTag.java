/*
 * Root tag of an export. doStartTag opens an empty sheet list that nested SheetTags fill as they
 * close. doEndTag makes sure an export id exists and copies the tag's properties into an
 * ExcelExportBean with that list attached. It then stores the bean in the HTTP session under the
 * export id and calls the base tag's init and generateEndTag with the bean and generator class
 * names to write the page output.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;
import com.ixvitro.taglib.export.beans.ExcelExportBean;
import com.ixvitro.taglib.export.beans.SheetBean;
import com.ixvitro.taglib.export.generators.ExcelExportGenerator;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import tools.tool;

public class ExcelExportTag extends BaseTag {
	
	private String exportId;
	private String fileName;
	private String exportBusinessClass;
	private String servletPath;
	private String btnName;
	private String btnStyle;
	public int doStartTag() throws JspException {
		// This must be new on each start, because the previous list now belongs to the previously
		// stored ExcelExportBean.
		sheetList = new ArrayList<SheetBean>();
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		// With no exportId set, one id is drawn for this export, so that the session key and the
		// button's link agree. The attribute is given back as it was set once the page is written.
		String givenExportId = exportId;
		if(exportId==null||"".equals(exportId))exportId = tool.getRandomUUID(32);
		// init receives the bean and generator class names and must run before generateEndTag,
		// which produces the output for this tag.
		init(ExcelExportBean.class.getName(),ExcelExportGenerator.class.getName());
		ExcelExportBean excelExportBean = new ExcelExportBean();
		tool.copyProperties(this, excelExportBean);
		excelExportBean.setSheetList(this.getSheetList());
		System.out.println("this.getSheetList()--------------------------->>>"+this.getSheetList().size()+",excelExportBean.getExportId()="+excelExportBean.getExportId());
		// The session key is the export id alone. Two exports in one session that share an
		// explicit id therefore replace each other's bean.
		getRequest().getSession().setAttribute(excelExportBean.getExportId(), excelExportBean);
		
		generateEndTag();
		exportId = givenExportId;
		
		return EVAL_PAGE;
	}
	
	private List<SheetBean> sheetList = null;
	
	
	public String getFileName() {
		// A null or empty name yields a fresh tool.getRandomUUID(32) value on every call, so two
		// reads of this property need not agree.
		return (this.fileName==null||"".equals(fileName))?tool.getRandomUUID(32):fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * This relies on the list created in doStartTag and appends whatever it is given, including
	 * null.
	 */
	public void addSheetBean(SheetBean sheetBean){
		this.sheetList.add(sheetBean);
	}

	public List<SheetBean> getSheetList() {
		return sheetList;
	}

	public void setSheetList(List<SheetBean> sheetList) {
		this.sheetList = sheetList;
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

	private String onclick;

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	private boolean useForm;
	private String forward;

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

	public String getExportBusinessClass() {
		return exportBusinessClass;
	}

	public void setExportBusinessClass(String exportBusinessClass) {
		this.exportBusinessClass = exportBusinessClass;
	}
	
	
	
}
