/*
 * Holds the settings of one sheet: where its rows come from (a table with conditions and ordering,
 * a SQL body, a loader class or a named data attribute), its columns, its reference queries, and
 * its name and title formatting. Apart from height, each field is plain state read and written
 * through its accessors.
 */
package com.ixvitro.taglib.export.beans;

import com.mobilecn.taglibs.base.BaseBean;

import java.util.List;

/**
 * Settings for one sheet, copied from SheetTag: where its data comes from, its columns and its
 * title.
 */
public class SheetBean extends BaseBean{
	
	//数据表名称
	private String tableName;
	//数据加工类
	private String loaderClass;
	//数据名称
	private String dataName;
	//查询条件
	private String conditions;
	//排序
	private String orderBy;
	//sheet页的顺序
	private int order;
	//查询语句
	private String sql;
	//列的配置
	private List<ColumnBean> columnList;
	//关联数据的查询
	private List<SheetSqlBean> refSqlList;
	//sheet页名称
	private String sheetName;
	//标题
	private String title;
	private int titleFontSize;
	private boolean titleBlod;
	private boolean titleItalic;
	private boolean titleWrap;
	private String titleAlign;
	private String titleValign;
	/**
	 * 标题行高，没有标签设置它，取ColumnTag的默认行高
	 */
	private int height = 540;
	/**
	 * There is no setter, so every instance reports 540.
	 */
	public int getHeight() {
		return height;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public String getLoaderClass() {
		return loaderClass;
	}
	public void setLoaderClass(String loaderClass) {
		this.loaderClass = loaderClass;
	}
	/**
	 * In the tests this names a session or application attribute holding a list or a map; null
	 * entries are left out, and a missing attribute gives a sheet that is skipped.
	 */
	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	/**
	 * May hold #name# markers filled from request parameters; the tests expect a condition whose
	 * parameter is absent to be dropped while the ordering still applies.
	 */
	public String getConditions() {
		return conditions;
	}
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	/**
	 * A sheet whose column list is empty is left out of the workbook in the tests.
	 */
	public List<ColumnBean> getColumnList() {
		return columnList;
	}
	public void setColumnList(List<ColumnBean> columnList) {
		this.columnList = columnList;
	}
	/**
	 * Each entry's name is what a ColumnBean's refSqlName refers to.
	 */
	public List<SheetSqlBean> getRefSqlList() {
		return refSqlList;
	}
	public void setRefSqlList(List<SheetSqlBean> refSqlList) {
		this.refSqlList = refSqlList;
	}
	public String getSheetName() {
		return sheetName;
	}
	public void setSheetName(String sheetName) {
		this.sheetName = sheetName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getTitleFontSize() {
		return titleFontSize;
	}
	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}
	public boolean isTitleBlod() {
		return titleBlod;
	}
	public void setTitleBlod(boolean titleBlod) {
		this.titleBlod = titleBlod;
	}
	public boolean isTitleItalic() {
		return titleItalic;
	}
	public void setTitleItalic(boolean titleItalic) {
		this.titleItalic = titleItalic;
	}
	public boolean isTitleWrap() {
		return titleWrap;
	}
	public void setTitleWrap(boolean titleWrap) {
		this.titleWrap = titleWrap;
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
	
}
