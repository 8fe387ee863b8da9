/*
 * Builds one column operation from this tag's attributes and attaches it to the enclosing
 * ColumnTag when the tag closes. The body is included but adds nothing to the column; outside any
 * ColumnTag the attributes are dropped.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;
import com.ixvitro.taglib.export.beans.ColumnOperateBean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

import tools.tool;

public class ColumnOperateTag extends BaseTag {

	private String type;
	private String find;
	private String replace;
	private String repaceClass;
	private int order;
	private String tragetCol;
	private String sourceCol;
	
	@Override
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
	
	@Override
	public int doEndTag() throws JspException {
		// The direct parent is checked first, and findAncestorWithClass covers an operate tag
		// nested inside other tags within the column.
		Tag parent = getParent();
		ColumnTag columnTag = null;
		if(parent!=null&&parent instanceof ColumnTag){
			columnTag = (ColumnTag)parent;
		}else{
			parent = findAncestorWithClass(this.getParent(), ColumnTag.class);
			if(parent!=null) columnTag = (ColumnTag)parent; 
		}
		// Without an enclosing column the operation is lost silently and the page carries on.
		if(columnTag==null) return EVAL_PAGE;
		ColumnOperateBean operateBean = new ColumnOperateBean();
		// The new bean is filled from this handler's properties, so type, find, replace,
		// repaceClass, order, tragetCol and sourceCol reach the column only through this call.
		tool.copyProperties(this, operateBean);
		columnTag.addOperateBean(operateBean);
		return EVAL_PAGE;
	}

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

	public String getRepaceClass() {
		return repaceClass;
	}

	public void setRepaceClass(String repaceClass) {
		this.repaceClass = repaceClass;
	}
	
}
