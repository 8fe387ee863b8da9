/*
 * Holds the settings of one export column: the data key read for each cell, its header text, cell
 * and header formatting, its position, whether it is totalled or counted, an optional reference
 * lookup, and the operations applied to its value. It has no logic of its own: each field is set
 * and read only through its plain getter and setter, and the int and boolean fields stay 0 and
 * false until set.
 */
package com.ixvitro.taglib.export.beans;

import com.mobilecn.taglibs.base.BaseBean;

import java.util.List;

/**
 * Settings for one column, copied from ColumnTag, with the operations of its ColumnOperateTags.
 */
public class ColumnBean extends BaseBean{
	
	//数据列名
	private String dataCol;
	//不是数据库中的列
	private boolean notDb;
	//表头名称
	private String excelCol;
	private int gridWidth;
	private int gridHeight;
	private int fontSize;
	private boolean blod;
	private boolean italic;
	private boolean wrap;
	private String align;
	private String valign;
	private int headerFontSize;
	private boolean headerBlod;
	private boolean headerItalic;
	private String headerAlign;
	private String headerValign;
	//列的顺序
	private int order;
	//求和列
	private boolean sumCol;
	//计数列
	private boolean countCol;
	//关联数据的名称
	private String refSqlName;
	//关联数据中取值的列
	private String refColName;
	//列的操作
	private List<ColumnOperateBean> operateList;

	public String getDataCol() {
		return dataCol;
	}
	public void setDataCol(String dataCol) {
		this.dataCol = dataCol;
	}
	/**
	 * When true the column is not read from the query; in the download test such a column with no
	 * operation leaves an empty cell, and the columns after it keep their places.
	 */
	public boolean isNotDb() {
		return notDb;
	}
	public void setNotDb(boolean notDb) {
		this.notDb = notDb;
	}
	/**
	 * Header text; the tests expect the header row to start with an extra 序号 column before these
	 * texts.
	 */
	public String getExcelCol() {
		return excelCol;
	}
	public void setExcelCol(String excelCol) {
		this.excelCol = excelCol;
	}
	public int getGridWidth() {
		return gridWidth;
	}
	public void setGridWidth(int gridWidth) {
		this.gridWidth = gridWidth;
	}
	public int getGridHeight() {
		return gridHeight;
	}
	public void setGridHeight(int gridHeight) {
		this.gridHeight = gridHeight;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public boolean isBlod() {
		return blod;
	}
	public void setBlod(boolean blod) {
		this.blod = blod;
	}
	public boolean isItalic() {
		return italic;
	}
	public void setItalic(boolean italic) {
		this.italic = italic;
	}
	public boolean isWrap() {
		return wrap;
	}
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getValign() {
		return valign;
	}
	public void setValign(String valign) {
		this.valign = valign;
	}
	public int getHeaderFontSize() {
		return headerFontSize;
	}
	public void setHeaderFontSize(int headerFontSize) {
		this.headerFontSize = headerFontSize;
	}
	public boolean isHeaderBlod() {
		return headerBlod;
	}
	public void setHeaderBlod(boolean headerBlod) {
		this.headerBlod = headerBlod;
	}
	public boolean isHeaderItalic() {
		return headerItalic;
	}
	public void setHeaderItalic(boolean headerItalic) {
		this.headerItalic = headerItalic;
	}
	public String getHeaderAlign() {
		return headerAlign;
	}
	public void setHeaderAlign(String headerAlign) {
		this.headerAlign = headerAlign;
	}
	public String getHeaderValign() {
		return headerValign;
	}
	public void setHeaderValign(String headerValign) {
		this.headerValign = headerValign;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	/**
	 * In the tests a sum column's total goes into the 合计 row and is kept as a BigDecimal under the
	 * key dataCol + "_SUM", with unreadable or missing values added as zero.
	 */
	public boolean isSumCol() {
		return sumCol;
	}
	public void setSumCol(boolean sumCol) {
		this.sumCol = sumCol;
	}
	/**
	 * A count column counts every row, including rows whose value is missing, under the key
	 * dataCol + "_COUNT".
	 */
	public boolean isCountCol() {
		return countCol;
	}
	public void setCountCol(boolean countCol) {
		this.countCol = countCol;
	}
	/**
	 * May list several reference query names separated by commas, as the getRefValue test does;
	 * each name is matched against the name of one of the sheet's SheetSqlBean entries.
	 */
	public String getRefSqlName() {
		return refSqlName;
	}
	public void setRefSqlName(String refSqlName) {
		this.refSqlName = refSqlName;
	}
	public String getRefColName() {
		return refColName;
	}
	public void setRefColName(String refColName) {
		this.refColName = refColName;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this bean; it is null
	 * until set.
	 */
	public List<ColumnOperateBean> getOperateList() {
		return operateList;
	}
	public void setOperateList(List<ColumnOperateBean> operateList) {
		this.operateList = operateList;
	}
	
}
