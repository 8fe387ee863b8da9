/*
 * Writes the closing markup of the view export tag, which offers a preview of page list data as
 * HTML. Markup is written only when the bean is a ViewExportBean and viewHtml is set. In form mode
 * the link goes nowhere and the button relies on its onclick. Otherwise the link sends
 * viewHtml=true and excelExportId to the servlet path under the base path.
 */
package com.ixvitro.taglib.export.generators;

import com.mobilecn.taglibs.base.BaseGenerator;
import com.ixvitro.taglib.export.beans.ViewExportBean;

/**
 * 用于页面数据（list）预览
 */
public class ViewExportGenerator extends BaseGenerator {

	/**
	 * Null for a missing bean or one of another type, which makes generateEndTag write nothing.
	 */
	public ViewExportBean getViewExportBean() {
		if (this.getTagBean() != null
				&& this.getTagBean() instanceof ViewExportBean) {
			return (ViewExportBean) this.getTagBean();
		}
		return null;
	}

	public ViewExportGenerator() {
		super();
	}

	public void generate() {
		super.generate();
	}

	public void generateBody() {
		super.generateBody();
	}

	public void generateEndTag() {
		ViewExportBean viewExportBean = getViewExportBean();
		if (viewExportBean == null)
			return;
		// With viewHtml off, the tag writes no markup at all.
		if (viewExportBean.isViewHtml()) {
			if (viewExportBean.isUseForm()) {
				getHtmlBuilder()
						.append(
								"<a href=\"javascript:void(0);\"  style=\"border:0;text-decoration:none;\">");
			} else {
				// For example, base path /app/, servlet path export and id 7 give the link
				// /app/export?viewHtml=true&excelExportId=7.
				getHtmlBuilder().append("<a href=\"").append(getBasePath())
						.append(viewExportBean.getServletPath()).append("?")
						.append("viewHtml=true&excelExportId=").append(
								viewExportBean.getExportId()).append(
								"\"  style=\"border:0;text-decoration:none;\">");
			}
			getHtmlBuilder().append("<input type=\"button\" value=\"").append(viewExportBean.getBtnName()).append("\" style=\"").append(viewExportBean.getBtnStyle()).append("\" ");
			if(!isNull(viewExportBean.getOnclick())){
				getHtmlBuilder().append(" onclick=\"").append(viewExportBean.getOnclick()).append("\"");
			}
			getHtmlBuilder().append("/>");
			getHtmlBuilder().append("</a>");
		}
		
	}

	public void generateStartTag() {
		super.generateEndTag();
	}

	public static void main(String[] args) {
	}

}
