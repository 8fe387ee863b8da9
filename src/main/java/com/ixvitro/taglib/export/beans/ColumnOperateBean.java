/*
 * Holds one column operation: its type (replace, sum or subtract), a find and replace pair, the
 * name of a replacement class, its running order and the columns it reads. In the tests operations
 * run by order, find acts as a regular expression, sum adds the columns listed in tragetCol, and
 * subtract takes tragetCol from sourceCol, or from the column's own value when sourceCol is null.
 */
package com.ixvitro.taglib.export.beans;

import com.mobilecn.taglibs.base.BaseBean;

/**
 * One operation on a column (replace, sum or subtract), copied from ColumnOperateTag.
 */
public class ColumnOperateBean extends BaseBean{
	
	//操作类型：replace、sum、subtract
	private String type;
	private String find;
	private String replace;
	//替换类，实现ExportDataReplaceApi
	private String repaceClass;
	//操作的顺序
	private int order;
	private String tragetCol;
	private String sourceCol;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFind() {
		return find;
	}
	public void setFind(String find) {
		this.find = find;
	}
	public String getReplace() {
		return replace;
	}
	public void setReplace(String replace) {
		this.replace = replace;
	}
	public String getRepaceClass() {
		return repaceClass;
	}
	public void setRepaceClass(String repaceClass) {
		this.repaceClass = repaceClass;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getTragetCol() {
		return tragetCol;
	}
	public void setTragetCol(String tragetCol) {
		this.tragetCol = tragetCol;
	}
	public String getSourceCol() {
		return sourceCol;
	}
	public void setSourceCol(String sourceCol) {
		this.sourceCol = sourceCol;
	}
	
}
