/*
 * Checks each way a sheet gets its rows: a table with a condition and ordering, a SQL body, a
 * loader class, and a session or application attribute named by dataName. It also checks that a
 * request value with a quote is taken as a value wherever it is placed, and that a sheet tag run a
 * second time keeps nothing from its first run.
 */
package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;

import com.ixvitro.taglib.export.business.ExportDataLoaderTester;
import com.ixvitro.taglib.export.tags.ColumnTag;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetConditionTag;
import com.ixvitro.taglib.export.tags.SheetOrderByTag;
import com.ixvitro.taglib.export.tags.SheetRefSqlTag;
import com.ixvitro.taglib.export.tags.SheetSqlTag;
import com.ixvitro.taglib.export.tags.SheetTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import jxl.Sheet;

import org.junit.Test;

public class DataSourceTest extends ExportTestCase {

	@Test
	public void tableColumnsTakeTheConditionFromTheRequestOrDropIt() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag sheet = sheet(export, "订单");
		sheet.setTableName("ORDERS");
		open(sheet);
		// #minAmount# is taken from the request parameter of that name.
		run(tag(new SheetConditionTag(), sheet), "AMOUNT >= #minAmount#");
		run(tag(new SheetOrderByTag(), sheet), "AMOUNT DESC");
		run(column(sheet, "ORDER_NO"), null);
		close(sheet);
		close(export);

		// With 2600 only A003 (4200.00) and A001 (3000.00) pass, highest first; without the
		// parameter the condition is dropped and all four come ordered by AMOUNT DESC.
		Sheet filtered = sheets(download("excelExportId", "orders", "minAmount", "2600"))[0];
		Sheet all = sheets(download("excelExportId", "orders"))[0];

		assertEquals("1|A003\n2|A001", rows(filtered));
		assertEquals("1|A003\n2|A001\n3|A002\n4|A004", rows(all));
	}

	@Test
	public void aRequestValueWithAQuoteReachesTheConditionSqlBodyAndReferenceAsAValue() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag table = sheet(export, "table");
		table.setTableName("PRODUCT");
		open(table);
		run(tag(new SheetConditionTag(), table), "PRODUCT_NAME <> '#name#'");
		SheetRefSqlTag ref = tag(new SheetRefSqlTag(), table);
		ref.setName("names");
		run(ref, "SELECT PRODUCT_CODE, PRODUCT_NAME AS LABEL FROM PRODUCT WHERE PRODUCT_NAME <> '#name#'");
		ColumnTag code = column(table, "PRODUCT_CODE");
		code.setRefSqlName("names");
		code.setRefColName("LABEL");
		run(code, null);
		close(table);
		SheetTag sql = sheet(export, "sql");
		open(sql);
		run(tag(new SheetSqlTag(), sql), "SELECT FACTORY_NAME FROM FACTORY WHERE FACTORY_NAME <> '#name#' ORDER BY FACTORY_CODE");
		run(column(sql, "FACTORY_NAME"), null);
		close(sql);
		close(export);

		// No product or factory is named O'Neil, so each <> test keeps every row, and PRODUCT_CODE
		// shows the names from the reference query.
		Sheet[] sheets = sheets(download("excelExportId", "orders", "name", "O'Neil"));
		assertEquals("1|冰箱\n2|空调\n3|洗衣机", rows(sheets[0]));
		assertEquals("1|北京工厂\n2|上海工厂", rows(sheets[1]));
	}

	@Test
	public void aSheetTagTheEngineReusesKeepsNoConditionOrOrderOfTheSheetBefore() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag sheet = sheet(export, "订单");
		sheet.setTableName("ORDERS");
		open(sheet);
		run(tag(new SheetConditionTag(), sheet), "AMOUNT >= 2600");
		run(tag(new SheetOrderByTag(), sheet), "AMOUNT DESC");
		run(column(sheet, "ORDER_NO"), null);
		close(sheet);
		// Runs the same SheetTag again with no condition or order tags; the second sheet lists all
		// four orders, A001 to A004, unfiltered.
		columns(sheet, "ORDER_NO");
		close(export);

		Sheet[] sheets = sheets(download("excelExportId", "orders"));
		assertEquals("1|A003\n2|A001", rows(sheets[0]));
		assertEquals("1|A001\n2|A002\n3|A003\n4|A004", rows(sheets[1]));
	}

	@Test
	public void sqlBodyLoaderClassAndDataNameEachFillASheet() throws Exception {
		// The list holds a null between two maps; the sheet expects only 甲 and 乙, so null entries
		// are skipped.
		session.setAttribute("list", new ArrayList<Object>(Arrays.asList(Collections.singletonMap("NAME", "甲"), null, Collections.singletonMap("NAME", "乙"))));
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("x", Collections.singletonMap("NAME", "丙"));
		map.put("y", null);
		// The map is set on the application context, and its values become rows: 丙 from x, with
		// the null under y skipped.
		context.setAttribute("map", map);
		ExcelExportTag export = export("orders");
		SheetTag sql = sheet(export, "sql");
		open(sql);
		// #area# is filled from the request's area parameter; with 310100 the sheet holds A002 and
		// A004.
		run(tag(new SheetSqlTag(), sql), "SELECT ORDER_NO FROM ORDERS WHERE AREA_CODE = '#area#' ORDER BY ORDER_NO");
		run(column(sql, "ORDER_NO"), null);
		close(sql);
		SheetTag loader = sheet(export, "loader");
		// The loader class supplies the rows itself; the test expects 北京市 and 上海市.
		loader.setLoaderClass(ExportDataLoaderTester.class.getName());
		columns(loader, "AREA_NAME");
		SheetTag list = sheet(export, "list");
		list.setDataName("list");
		columns(list, "NAME");
		SheetTag mapped = sheet(export, "map");
		mapped.setDataName("map");
		columns(mapped, "NAME");
		close(export);

		Sheet[] sheets = sheets(download("excelExportId", "orders", "area", "310100"));
		assertEquals("1|A002\n2|A004", rows(sheets[0]));
		assertEquals("1|北京市\n2|上海市", rows(sheets[1]));
		assertEquals("1|甲\n2|乙", rows(sheets[2]));
		assertEquals("1|丙", rows(sheets[3]));
	}

}
