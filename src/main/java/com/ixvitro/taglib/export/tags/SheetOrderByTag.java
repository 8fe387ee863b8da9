/*
 * Passes its body text to the enclosing SheetTag as that sheet's order-by when the tag closes. The
 * direct parent is looked up first, then the nearest SheetTag ancestor.
 */
package com.ixvitro.taglib.export.tags;

import com.mobilecn.taglibs.base.BaseTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

public class SheetOrderByTag extends BaseTag {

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
		// The blank test trims, but the untrimmed body is stored. A blank body keeps any earlier
		// value, and the last non-blank tag in a sheet wins.
		if (body!=null&&!"".equals(body.trim())) {
			tableTag.setOrderBy(body);
		}
		
		return EVAL_PAGE;
	}
	
}
