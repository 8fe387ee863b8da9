/*
 * Calls AbstractExporter's value, reference and total helpers directly, checks when HtmlPageBuffer
 * adds its tab bar, and checks through the servlet that sheets with no columns or no data are left
 * out, with nothing written when none remain.
 */
package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvitro.taglib.export.beans.ColumnBean;
import com.ixvitro.taglib.export.business.AbstractExporter;
import com.ixvitro.taglib.export.business.HtmlPageBuffer;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetTag;

import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Sheet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExporterRulesTest extends ExportTestCase {

	private AbstractExporter exporter = new AbstractExporter();

	/**
	 * Builds a HashMap from key, value pairs; HashMap accepts the null values the cases below
	 * need.
	 */
	private Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void getDataValueTriesTheNameThenUpperThenLowerCaseThenABeanProperty() {
		// The exact key wins; a null there falls to USERNAME, then to username, and no match gives
		// an empty string. A non-map is read by bean property, and a missing property or a null
		// object also gives "".
		assertEquals("a", exporter.getDataValue(map("userName", "a", "USERNAME", "b"), "userName"));
		assertEquals("b", exporter.getDataValue(map("userName", null, "USERNAME", "b", "username", "c"), "userName"));
		assertEquals("c", exporter.getDataValue(map("username", "c"), "userName"));
		assertEquals("", exporter.getDataValue(map("other", "d"), "userName"));
		ColumnBean bean = new ColumnBean();
		bean.setDataCol("AMOUNT");
		assertEquals("AMOUNT", exporter.getDataValue(bean, "dataCol"));
		assertEquals("", exporter.getDataValue(bean, "missing"));
		assertEquals("", exporter.getDataValue(null, "dataCol"));
	}

	@Test
	public void isNullTakesBlankAndTheWordNullUntrimmed() {
		// Null, blank and exactly NULL count as empty, but " null " with spaces is not trimmed,
		// and "0" is a value.
		assertTrue(exporter.isNull(null));
		assertTrue(exporter.isNull("  "));
		assertTrue(exporter.isNull("NULL"));
		assertFalse(exporter.isNull(" null "));
		assertFalse(exporter.isNull("0"));
	}

	@Test
	public void getRefValueSearchesEachReferenceForTheFirstFilledColumn() {
		ColumnBean column = new ColumnBean();
		column.setDataCol("CODE");
		column.setRefSqlName("none,products");
		column.setRefColName("SHORT,NAME");
		Map<String, List> refs = new HashMap<String, List>();
		refs.put("products", Arrays.asList(map("CODE", "P01", "SHORT", "", "NAME", "冰箱"), map("CODE", "P02", "SHORT", "AC", "NAME", "空调")));

		// The none reference is absent; in products P01 has an empty SHORT so NAME gives 冰箱, while
		// P02's SHORT gives AC. No matching row, or no refColName, gives null.
		assertEquals("冰箱", exporter.getRefValue(column, "P01", refs));
		assertEquals("AC", exporter.getRefValue(column, "P02", refs));
		assertNull(exporter.getRefValue(column, "P09", refs));
		column.setRefColName(null);
		assertNull(exporter.getRefValue(column, "P01", refs));
	}

	@Test
	public void colOperateSumsNumbersAsZeroWhenUnreadableAndCountsRows() {
		ColumnBean column = new ColumnBean();
		column.setDataCol("AMOUNT");
		column.setSumCol(true);
		column.setCountCol(true);
		Map totals = new HashMap();
		exporter.colOperate(column, Collections.singletonMap("AMOUNT", "1.50"), totals);
		exporter.colOperate(column, Collections.singletonMap("AMOUNT", "abc"), totals);
		exporter.colOperate(column, Collections.<String, String>emptyMap(), totals);
		exporter.colOperate(column, Collections.singletonMap("AMOUNT", "2"), totals);

		// 1.50 + 0 for abc + 0 for the missing value + 2 = 3.50, while the count goes up on all 4
		// calls.
		assertEquals(new BigDecimal("3.50"), totals.get("AMOUNT_SUM"));
		assertEquals(4, totals.get("AMOUNT_COUNT"));
	}

	@Test
	public void theTabBarComesOnlyWithSeveralTables() {
		HtmlPageBuffer one = new HtmlPageBuffer();
		one.startTable("订单");
		HtmlPageBuffer two = new HtmlPageBuffer();
		two.startTable("订单");
		two.startTable(null);

		// One table gives no tab bar; two give a script listing two 16-character table ids and a
		// tab per title, with a null title shown as 未指定标题.
		assertTrue(one.toString(), one.toString().startsWith("\n<table id="));
		assertEquals("", one.tabBox());
		assertTrue(two.tabBox(), two.tabBox().matches("(?s)<script>\nvar tabBox=\\['\\w{16}','\\w{16}'\\];.*>订单</div>.*>未指定标题</div>.*"));
	}

	@Test
	public void sheetsWithNoColumnsOrNoDataAreSkipped() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag noColumns = sheet(export, "noColumns");
		noColumns.setTableName("ORDERS");
		columns(noColumns);
		SheetTag noData = sheet(export, "noData");
		noData.setDataName("nothing");
		columns(noData, "NAME");
		SheetTag orders = sheet(export, "orders");
		orders.setTableName("ORDERS");
		columns(orders, "ORDER_NO");
		close(export);

		Sheet[] sheets = sheets(download("excelExportId", "orders"));
		// noColumns has no columns and noData names an attribute that is not set, so only orders
		// is written.
		assertEquals(1, sheets.length);
		assertEquals("orders", sheets[0].getName());
	}

	@Test
	public void anExportWhoseSheetsAreAllSkippedWritesNothing() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag noData = sheet(export, "noData");
		noData.setDataName("nothing");
		columns(noData, "NAME");
		close(export);

		MockHttpServletResponse response = download("excelExportId", "orders");
		// With every sheet skipped the response stays empty, has no Content-Disposition, and no
		// file remains in excelfile under the web root.
		assertEquals(0, response.getContentAsByteArray().length);
		assertNull(response.getHeader("Content-Disposition"));
		assertEquals(0, new File(webapp.getRoot(), "excelfile").list().length);
	}

}
