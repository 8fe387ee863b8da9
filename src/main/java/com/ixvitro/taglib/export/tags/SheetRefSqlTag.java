/*
 * Turns its body text into a named SheetSqlBean and appends it to the enclosing SheetTag's
 * reference sql list. The direct parent is found first, otherwise the nearest SheetTag ancestor.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;
import com.ixvitro.taglib.export.beans.SheetSqlBean;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class SheetRefSqlTag extends BaseTag {

	public int doStartTag() throws JspException {
		getBody();
		getBodyContent();
		return EVAL_PAGE;
	}
	
	@Override
	public int doEndTag() throws JspException {
		Tag parent = getParent();
		SheetTag tableTag = null;
		if(parent!=null&&parent instanceof SheetTag){
			tableTag = (SheetTag)parent;
		}else{
			parent  = findAncestorWithClass(this.getParent(),SheetTag.class);
			if(parent!=null) tableTag = (SheetTag)parent;
		}
		if(tableTag==null) return EVAL_PAGE;
		
		
		String body = getBody();
		// Only a non-blank body creates a bean, and the text is stored untrimmed. The name comes
		// from the name attribute, while the sql attribute is not read here. Several such tags in
		// one sheet are all kept, in the order they close.
		if (body!=null&&!"".equals(body.trim())) {
			SheetSqlBean sqlBean = new SheetSqlBean();
			sqlBean.setName(this.getName());
			sqlBean.setSql(body);
			tableTag.setRefSql(sqlBean);
		}
		
		return EVAL_PAGE;
	}
	private String sql;
	private String name;
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
}
