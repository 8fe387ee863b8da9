/*
 * Tests the HTML preview of an export with two sheets, one filled from the ORDERS table and one
 * from a session list whose single value needs escaping. The setup builds and closes the export,
 * then throws away what the page printed so far. Each test asks for a download with viewHtml=true,
 * then checks the HTML kept in the session or what the view tags print. The page helper keeps an
 * offset into the shared page response, so each call returns only output printed since the
 * previous call.
 */
package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetTag;
import com.ixvitro.taglib.export.tags.ViewContentTag;
import com.ixvitro.taglib.export.tags.ViewExportTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class HtmlPreviewTest extends ExportTestCase {

	@Before
	public void exportTwoSheets() throws Exception {
		List<Object> rows = new ArrayList<Object>();
		// The value holds HTML special characters, so servletStoresTheTablesAndForwards can check
		// that the cell comes out escaped as &lt;b&gt;&amp;.
		rows.add(Collections.singletonMap("NAME", "<b>&"));
		session.setAttribute("rows", rows);
		ExcelExportTag export = export("orders");
		SheetTag orders = sheet(export, "订单");
		orders.setTableName("ORDERS");
		columns(orders, "ORDER_NO");
		SheetTag names = sheet(export, "names");
		names.setDataName("rows");
		columns(names, "NAME");
		close(export);
		// This moves seen past the setup's own output, so the first page() call in a test returns
		// only what that test printed.
		page();
	}

	private int seen;

	/**
	 * What the page printed since the last call.
	 */
	private String page() throws Exception {
		// Example: if the response holds 120 characters and seen is 100, this returns the last 20
		// and moves seen to 120.
		String page = pageResponse.getContentAsString().substring(seen);
		seen += page.length();
		return page;
	}

	private int count(String text, String part) {
		// Pattern.quote makes part literal, and limit -1 keeps trailing empty pieces so a match at
		// the very end still counts. For example, "a<x>b<x>" splits on "<x>" into three pieces,
		// giving a count of 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void servletStoresTheTablesAndForwards() throws Exception {
		MockHttpServletResponse response = download("excelExportId", "orders", "viewHtml", "true");

		assertEquals("/index.jsp", response.getForwardedUrl());
		String html = (String) session.getAttribute("orders_HTML");
		assertTrue(html, html.startsWith("<script>\nvar tabBox=['"));
		assertTrue(html, html.contains("onclick=\"changeViewTab('") && html.contains("\">订单</div>") && html.contains("\">names</div>"));
		// There is one table per sheet, so two in all.
		assertEquals(2, count(html, "<table id="));
		assertEquals(2, count(html, "</tr>\n</table>"));
		assertTrue(html, html.contains("\t\t\tA004\n"));
		assertTrue(html, html.contains("\t\t\t&lt;b&gt;&amp;\n"));
	}

	@Test
	public void viewExportTagPrintsItsButtonAndTheTablesOnceButNotWithSplitShow() throws Exception {
		download("excelExportId", "orders", "viewHtml", "true");
		ViewExportTag view = tag(new ViewExportTag(), null);
		view.setExportId("orders");
		view.setBtnName("查看");
		view.setSplitShow(true);
		run(view, null);
		// With splitShow on, only the link button is printed and no tables.
		String split = page();
		view.setSplitShow(false);
		run(view, null);
		String first = page();
		run(view, null);
		// The second run without splitShow must print no tables, so the tables are printed only
		// once.
		String second = page();

		assertTrue(split, split.startsWith("<a href=\"http://localhost:80/exportServlet?viewHtml=true&excelExportId=orders\""));
		assertTrue(split, split.contains("value=\"查看\""));
		assertFalse(split, split.contains("<table"));
		assertEquals(2, count(first, "<table id="));
		assertFalse(second, second.contains("<table"));
	}

	@Test
	public void viewContentTagPrintsTheTablesOnce() throws Exception {
		download("excelExportId", "orders", "viewHtml", "true");
		ViewContentTag content = tag(new ViewContentTag(), null);
		content.setExportId("orders");
		run(content, null);
		String first = page();
		run(content, null);

		assertEquals(2, count(first, "<table id="));
		// The second run prints nothing, and the session entry is gone once the tables have been
		// shown.
		assertEquals("", page());
		assertNull(session.getAttribute("orders_HTML"));
	}

}
