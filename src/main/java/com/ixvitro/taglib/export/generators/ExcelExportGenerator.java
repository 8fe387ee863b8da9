/*
 * Writes the closing markup of the Excel export tag as a button inside a link. It renders nothing
 * unless the tag bean is an ExcelExportBean. In form mode the link goes nowhere, and only the
 * button's onclick, if any, acts. Otherwise the link is base path plus servlet path, with the
 * export id passed as the excelExportId parameter.
 */
package com.ixvitro.taglib.export.generators;

import com.mobilecn.taglibs.base.BaseGenerator;
import com.ixvitro.taglib.export.beans.ExcelExportBean;

public class ExcelExportGenerator extends BaseGenerator {

	/**
	 * Returns null when no bean is set or when it has another type, and generateEndTag then writes
	 * nothing.
	 */
	public ExcelExportBean getExcelExportBean() {
		if (this.getTagBean() != null
				&& this.getTagBean() instanceof ExcelExportBean) {
			return (ExcelExportBean) this.getTagBean();
		}
		return null;
	}

	public ExcelExportGenerator() {
		super();
	}

	public void generate() {
		super.generate();
	}

	public void generateBody() {
		super.generateBody();
	}

	public void generateEndTag() {
		ExcelExportBean excelExportBean = getExcelExportBean();
		if (excelExportBean == null)
			return;
		if (excelExportBean.isUseForm()) {
			getHtmlBuilder()
					.append("<a href=\"javascript:void(0);\"  style=\"border:0;text-decoration:none;\">");
		} else {
			// For example, base path /app/, servlet path export and id 7 give the link
			// /app/export?excelExportId=7.
			getHtmlBuilder().append("<a href=\"").append(getBasePath()).append(
					excelExportBean.getServletPath()).append("?")
					.append("excelExportId=").append(
							excelExportBean.getExportId()).append(
							"\"  style=\"border:0;text-decoration:none;\">");
		}
		getHtmlBuilder().append("<input type=\"button\" value=\"").append(excelExportBean.getBtnName()).append("\" style=\"").append(excelExportBean.getBtnStyle()).append("\"");
		// The onclick attribute is written only when the bean's value passes the isNull check.
		if(!isNull(excelExportBean.getOnclick())){
			getHtmlBuilder().append(" onclick=\"").append(excelExportBean.getOnclick()).append("\"");
		}
		getHtmlBuilder().append("/>");
		getHtmlBuilder().append("</a>");
	}

	public void generateStartTag() {
		super.generateEndTag();
	}

	public static void main(String[] args) {
	}

}
