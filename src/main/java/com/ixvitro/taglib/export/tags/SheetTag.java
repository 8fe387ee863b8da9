/*
 * Gathers one sheet of an export. Nested ColumnTags add ColumnBeans and SheetRefSqlTags append
 * named sql beans. SheetSqlTag, SheetConditionTag and SheetOrderByTag each set a single text
 * value. At end of tag the handler's properties are copied into a SheetBean, the column and
 * reference sql lists are attached by reference, and the bean is appended to the enclosing
 * ExcelExportTag's sheet list.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;
import com.ixvitro.taglib.export.beans.ColumnBean;
import com.ixvitro.taglib.export.beans.SheetBean;
import com.ixvitro.taglib.export.beans.SheetSqlBean;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import tools.tool;

public class SheetTag extends BaseTag{
	
	private String tableName;
	public int doStartTag() throws JspException {
		// New lists are made on each start because the previous ones are owned by the previously
		// emitted SheetBean. Clearing them instead would empty that sheet.
		columnList = new ArrayList<ColumnBean>();
		refSqlList = new ArrayList<SheetSqlBean>();
		return EVAL_BODY_INCLUDE;
	}
	
	@Override
	public int doEndTag() throws JspException {
		Tag parent = getParent();
		ExcelExportTag exportTag = null;
		if(parent!=null&&parent instanceof ExcelExportTag){
			exportTag = (ExcelExportTag)parent;
		}else{
			parent  = findAncestorWithClass(this.getParent(),ExcelExportTag.class);
			if(parent!=null) exportTag = (ExcelExportTag)parent;
		}
		// With no enclosing export tag the sheet and everything its nested tags gathered are
		// dropped.
		if(exportTag==null) return EVAL_PAGE;
		SheetBean sheetBean = new SheetBean();
		tool.copyProperties(this, sheetBean);
		// The lists are attached after the copy, so the bean holds these exact list objects rather
		// than anything the copy produced.
		sheetBean.setColumnList(this.getColumnList());
		sheetBean.setRefSqlList(this.getRefSqlList());
		exportTag.addSheetBean(sheetBean);
		// What the condition, order-by and sql tags set belongs to this sheet alone. A tag handler
		// that the engine reuses sets its attributes again before doStartTag.
		conditions = null;
		orderBy = null;
		sql = null;
		return EVAL_PAGE;
	}
	
	/**
	 * These two are plain attributes with a null default. Unlike conditions, orderBy and sql, they
	 * are left unchanged after doEndTag.
	 */
	private String loaderClass = null;
	private String dataName = null;
	private String conditions;
	private String orderBy;
	private int order;
	private List<ColumnBean> columnList = null;
	private String sql = null;
	private List<SheetSqlBean> refSqlList = null;
	
	
	private String title;
	/**
	 * Title style defaults apply when the attribute is unset: font size 12, empty colour and font
	 * strings, not italic, not blod, no wrap, and both alignments "left".
	 */
	private String titleGridColor = "";
	private String titleFont = "";
	private int titleFontSize = 12;
	private String titleFontColor = "";
	private boolean titleItalic = false;
	private boolean titleBlod = false;
	
	public boolean isTitleWrap() {
		return titleWrap;
	}

	public void setTitleWrap(boolean titleWrap) {
		this.titleWrap = titleWrap;
	}

	private boolean titleWrap = false;
	private String titleAlign = "left";
	private String titleValign = "left";
	
	private String sheetName;
	
	
	public String getLoaderClass() {
		return loaderClass;
	}

	public void setLoaderClass(String loaderClass) {
		this.loaderClass = loaderClass;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getSheetName() {
		return sheetName;
	}

	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}

	/**
	 * Null beans are skipped, and the list is created on demand if doStartTag has not yet run.
	 * Columns keep the order in which their tags close.
	 */
	public void addColumnBean(ColumnBean columnBean){
		if(columnBean==null) return;
		this.columnList = this.columnList==null?new ArrayList<ColumnBean>():this.columnList;
		this.columnList.add(columnBean);
	}

	public List<ColumnBean> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<ColumnBean> columnList) {
		this.columnList = columnList;
	}

	public int getOrder() {
		return order;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public String getConditions() {
		return conditions;
	}

	/**
	 * Each call overwrites the value, so with two condition tags in one sheet the last non-blank
	 * body is the one the SheetBean receives.
	 */
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleGridColor() {
		return titleGridColor;
	}

	public void setTitleGridColor(String titleGridColor) {
		this.titleGridColor = titleGridColor;
	}

	public String getTitleFont() {
		return titleFont;
	}

	public void setTitleFont(String titleFont) {
		this.titleFont = titleFont;
	}

	public int getTitleFontSize() {
		return titleFontSize;
	}

	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}

	public String getTitleFontColor() {
		return titleFontColor;
	}

	public void setTitleFontColor(String titleFontColor) {
		this.titleFontColor = titleFontColor;
	}

	public boolean isTitleItalic() {
		return titleItalic;
	}

	public void setTitleItalic(boolean titleItalic) {
		this.titleItalic = titleItalic;
	}

	public boolean isTitleBlod() {
		return titleBlod;
	}

	public void setTitleBlod(boolean titleBlod) {
		this.titleBlod = titleBlod;
	}

	public String getTitleAlign() {
		return titleAlign;
	}

	public void setTitleAlign(String titleAlign) {
		this.titleAlign = titleAlign;
	}

	public String getTitleValign() {
		return titleValign;
	}

	public void setTitleValign(String titleValign) {
		this.titleValign = titleValign;
	}

	public List<SheetSqlBean> getRefSqlList() {
		return refSqlList;
	}

	public void setRefSqlList(List<SheetSqlBean> refSqlList) {
		this.refSqlList = refSqlList;
	}

	/**
	 * Unlike setSql, this appends rather than replaces. Every non-blank reference sql tag in the
	 * sheet is kept, in page order, and null is ignored.
	 */
	public void setRefSql(SheetSqlBean refSql) {
		if(refSql==null) return;
		if(this.refSqlList==null) this.refSqlList = new ArrayList<SheetSqlBean>();
		this.refSqlList.add(refSql);
	}
	
}
