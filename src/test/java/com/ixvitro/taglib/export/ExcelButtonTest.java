/*
 * Checks what the export tag writes to the page when it ends and what it keeps: a link to
 * exportServlet carrying excelExportId around a 导出Excel button, with the export bean stored in the
 * session under its id.
 */
package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvitro.taglib.export.beans.ExcelExportBean;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetTag;

import org.junit.Test;

public class ExcelButtonTest extends ExportTestCase {

	@Test
	public void printsALinkToTheServletAndKeepsTheExportInTheSession() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag sheet = sheet(export, "订单");
		columns(sheet, "ORDER_NO");
		close(export);

		String page = pageResponse.getContentAsString();
		assertTrue(page, page.startsWith("<a href=\"http://localhost:80/exportServlet?excelExportId=orders\""));
		assertTrue(page, page.contains("<input type=\"button\" value=\"导出Excel\""));
		assertFalse(page, page.contains("onclick"));
		ExcelExportBean bean = (ExcelExportBean) session.getAttribute("orders");
		assertEquals("订单", bean.getSheetList().get(0).getSheetName());
		assertEquals("ORDER_NO", bean.getSheetList().get(0).getColumnList().get(0).getDataCol());
	}

	@Test
	public void withNoExportIdTheLinkDownloadsTheExportItKept() throws Exception {
		// With a null id the tag makes a 32-character id for the link and the session, yet leaves
		// its own exportId null.
		ExcelExportTag export = export(null);
		SheetTag sheet = sheet(export, "工厂");
		sheet.setTableName("FACTORY");
		columns(sheet, "FACTORY_NAME");
		close(export);

		String page = pageResponse.getContentAsString();
		// 14 is the length of "excelExportId="; the id ends where the link's closing quote and
		// style attribute begin.
		String exportId = page.substring(page.indexOf("excelExportId=") + 14, page.indexOf("\"  style"));
		assertEquals(32, exportId.length());
		assertEquals("1|北京工厂\n2|上海工厂", rows(sheets(download("excelExportId", exportId))[0]));
		assertNull(export.getExportId());
	}

	@Test
	public void useFormLinksNowhereAndTheButtonTakesTheOnclick() throws Exception {
		// With useForm the link goes nowhere and the button carries the given onclick instead.
		ExcelExportTag export = export("orders");
		export.setUseForm(true);
		export.setOnclick("document.forms[0].submit();");
		close(export);

		String page = pageResponse.getContentAsString();
		assertTrue(page, page.startsWith("<a href=\"javascript:void(0);\""));
		assertTrue(page, page.contains(" onclick=\"document.forms[0].submit();\"/></a>"));
	}

}
