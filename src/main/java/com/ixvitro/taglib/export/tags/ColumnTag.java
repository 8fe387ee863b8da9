/*
 * Describes one export column. The body and header cell styling, sum and count flags and reference
 * sql names are set as attributes. During the body, nested ColumnOperateTags append to
 * operateList. At end of tag the handler's properties are copied into a new ColumnBean, the
 * operate list is attached and the bean is added to the enclosing SheetTag. So doStartTag must run
 * before the nested operate tags close, and doEndTag after them.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;
import com.ixvitro.taglib.export.beans.ColumnBean;
import com.ixvitro.taglib.export.beans.ColumnOperateBean;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import tools.tool;

public class ColumnTag extends BaseTag{

	private String dataCol;
	private boolean notDb;
	@Override
	public int doStartTag() throws JspException {
		// A fresh list on every start matters because the previous list object was handed to the
		// previous ColumnBean. Clearing it in place would empty that column's operations too.
		operateList = new ArrayList<ColumnOperateBean>();
		return EVAL_BODY_INCLUDE;
	}
	
	@Override
	public int doEndTag() throws JspException {
		Tag parent = getParent();
		SheetTag tableTag = null;
		// The direct parent is tried first, then the nearest SheetTag ancestor, so a column may
		// sit inside other tags within the sheet.
		if(parent!=null&&parent instanceof SheetTag){
			tableTag = (SheetTag)parent;
		}else{
			parent  = findAncestorWithClass(this.getParent(),SheetTag.class);
			if(parent!=null) tableTag = (SheetTag)parent;
		}
		// Outside a SheetTag the column, with its gathered operations, is dropped and nothing is
		// emitted.
		if(tableTag==null) return EVAL_PAGE;
		ColumnBean columnBean = new ColumnBean();
		tool.copyProperties(this, columnBean);
		// This is set after the copy, so the bean holds this tag's list object itself. The tag
		// keeps the same reference until the next doStartTag replaces it.
		columnBean.setOperateList(this.getOperateList());
		tableTag.addColumnBean(columnBean);
		return EVAL_PAGE;
	}
	
	
	public boolean isNotDb() {
		return notDb;
	}

	public void setNotDb(boolean notDb) {
		this.notDb = notDb;
	}

	/**
	 * These initialisers are the defaults used when the page leaves an attribute out: grid width
	 * 12, grid height 540, font size 10, empty colour and font strings, and neither italic nor
	 * blod.
	 */
	private String excelCol = "";
	private int gridWidth = 12;
	private int gridHeight = 540;
	private String gridColor = "";
	private String font = "";
	private int fontSize = 10;
	private String fontColor = "";
	private boolean italic = false;
	private boolean blod = false;
	
	
	public boolean isWrap() {
		return wrap;
	}

	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	private boolean wrap = false;
	/**
	 * Both align and valign default to "left", as do their header counterparts. The header font
	 * size defaults to 12 rather than the body's 10.
	 */
	private String align = "left";
	private String valign = "left";
	private String headerGridColor = "";
	private String headerFont = "";
	private int headerFontSize = 12;
	private String headerFontColor = "";
	private boolean headerItalic = false;
	private boolean headerBlod = false;
	private String headerAlign = "left";
	private String headerValign = "left";
	private int order;
	
	private boolean sumCol;
	private boolean countCol;
	private String refSqlName;
	private String refColName;
	
	
	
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

	public boolean isSumCol() {
		return sumCol;
	}

	public void setSumCol(boolean sumCol) {
		this.sumCol = sumCol;
	}

	public boolean isCountCol() {
		return countCol;
	}

	public void setCountCol(boolean countCol) {
		this.countCol = countCol;
	}

	/**
	 * This is null until doStartTag or the first addOperateBean, and both create it, so it is
	 * non-null once any operation has been added.
	 */
	private List<ColumnOperateBean> operateList = null;
	
	
	public String getDataCol() {
		return dataCol;
	}

	public void setDataCol(String dataCol) {
		this.dataCol = dataCol;
	}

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

	public String getGridColor() {
		return gridColor;
	}

	public void setGridColor(String gridColor) {
		this.gridColor = gridColor;
	}

	public String getHeaderGridColor() {
		return headerGridColor;
	}

	public void setHeaderGridColor(String headerGridColor) {
		this.headerGridColor = headerGridColor;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isBlod() {
		return blod;
	}

	public void setBlod(boolean blod) {
		this.blod = blod;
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

	public String getHeaderFont() {
		return headerFont;
	}

	public void setHeaderFont(String headerFont) {
		this.headerFont = headerFont;
	}

	public int getHeaderFontSize() {
		return headerFontSize;
	}

	public void setHeaderFontSize(int headerFontSize) {
		this.headerFontSize = headerFontSize;
	}

	public String getHeaderFontColor() {
		return headerFontColor;
	}

	public void setHeaderFontColor(String headerFontColor) {
		this.headerFontColor = headerFontColor;
	}

	public boolean isHeaderItalic() {
		return headerItalic;
	}

	public void setHeaderItalic(boolean headerItalic) {
		this.headerItalic = headerItalic;
	}

	public boolean isHeaderBlod() {
		return headerBlod;
	}

	public void setHeaderBlod(boolean headerBlod) {
		this.headerBlod = headerBlod;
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

	public List<ColumnOperateBean> getOperateList() {
		return operateList;
	}

	public void setOperateList(List<ColumnOperateBean> operateList) {
		this.operateList = operateList;
	}

	/**
	 * Null beans are ignored. Creating the list on demand lets this work even if called before
	 * doStartTag. Operations stay in the order their tags close in the page.
	 */
	public void addOperateBean(ColumnOperateBean operateBean) {
		if(operateBean==null) return;
		this.operateList = this.operateList==null?new ArrayList<ColumnOperateBean>():this.operateList;
		this.operateList.add(operateBean);
	}
	
}
