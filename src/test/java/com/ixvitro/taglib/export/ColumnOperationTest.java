/*
 * Checks how column operations change cell values and totals. The first test reads one order
 * through a SQL body and a reference query, then chains regex replaces by order, replacement
 * classes, a reference lookup, a replace by another column's value, and a sum and a subtract on
 * columns not in the query. The second checks that a column with operations is still counted and
 * summed once, in the Excel file and in the HTML view.
 */
package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvitro.taglib.export.business.AreaReplaceBusiness;
import com.ixvitro.taglib.export.htms.business.FactoryReplaceBusiness;
import com.ixvitro.taglib.export.htms.business.ProductReplaceBusiness;
import com.ixvitro.taglib.export.tags.ColumnOperateTag;
import com.ixvitro.taglib.export.tags.ColumnTag;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetRefSqlTag;
import com.ixvitro.taglib.export.tags.SheetSqlTag;
import com.ixvitro.taglib.export.tags.SheetTag;

import org.junit.Test;

public class ColumnOperationTest extends ExportTestCase {

	@Test
	public void replaceSumSubtractAndReferenceLookupsInTheirOrder() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag sheet = sheet(export, "订单");
		open(sheet);
		run(tag(new SheetSqlTag(), sheet), "SELECT ORDER_NO, AREA_CODE, FACTORY_CODE, PRODUCT_CODE, PRODUCT_CODE AS PRODUCT,"
				+ " 'x' AS LABEL, AMOUNT, FREIGHT FROM ORDERS WHERE ORDER_NO = 'A001'");
		SheetRefSqlTag ref = tag(new SheetRefSqlTag(), sheet);
		ref.setName("products");
		run(ref, "SELECT PRODUCT_CODE, 'ref ' || PRODUCT_NAME AS LABEL FROM PRODUCT");
		// listed second, run first: by order
		ColumnTag orderNo = open(column(sheet, "ORDER_NO"));
		// By order, "^A0*" first turns A001 into NO1, then this step turns NO1 into No.1.
		operate(orderNo, "replace", 2, "NO", "No.", null, null, null);
		operate(orderNo, "replace", 1, "^A0*", "NO", null, null, null);
		close(orderNo);
		replacedBy(sheet, "AREA_CODE", AreaReplaceBusiness.class.getName());
		replacedBy(sheet, "FACTORY_CODE", FactoryReplaceBusiness.class.getName());
		replacedBy(sheet, "PRODUCT", ProductReplaceBusiness.class.getName());
		ColumnTag product = column(sheet, "PRODUCT_CODE");
		product.setRefSqlName("products");
		product.setRefColName("LABEL");
		run(product, null);
		ColumnTag label = open(column(sheet, "LABEL"));
		// The x in LABEL becomes the ORDER_NO value after that column's own operations, No.1.
		operate(label, "replace", 0, "x", null, "ORDER_NO", null, null);
		close(label);
		run(column(sheet, "AMOUNT"), null);
		run(column(sheet, "FREIGHT"), null);
		ColumnTag total = open(column(sheet, "TOTAL"));
		total.setNotDb(true);
		// 3000.00 + 120.00 gives 3120.00.
		operate(total, "sum", 0, null, null, "AMOUNT,FREIGHT", null, null);
		close(total);
		ColumnTag net = open(column(sheet, "NET"));
		net.setNotDb(true);
		// sourceCol minus tragetCol: 3000.00 − 120.00 gives 2880.00.
		operate(net, "subtract", 0, null, null, "FREIGHT", "AMOUNT", null);
		close(net);
		close(sheet);
		close(export);

		// The first cell is the row number put before the columns; PRODUCT_CODE shows the products
		// reference LABEL, ref 冰箱.
		assertEquals("1|No.1|北京市朝阳区|北京工厂|冰箱|ref 冰箱|No.1|3000.00|120.00|3120.00|2880.00",
				rows(sheets(download("excelExportId", "orders"))[0]));
	}

	@Test
	public void aColumnWithOperationsIsSummedAndCountedOnce() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag sheet = sheet(export, "订单");
		sheet.setTableName("ORDERS");
		open(sheet);
		ColumnTag orderNo = open(column(sheet, "ORDER_NO"));
		orderNo.setCountCol(true);
		operate(orderNo, "replace", 0, "A", "B", null, null, null);
		close(orderNo);
		ColumnTag amount = open(column(sheet, "AMOUNT"));
		amount.setSumCol(true);
		// With no sourceCol the column's own value is reduced by FREIGHT, so the sum drops from
		// 11200.50 to 10790.50, the four freights totalling 410.00.
		operate(amount, "subtract", 0, null, null, "FREIGHT", null, null);
		close(amount);
		run(column(sheet, "FREIGHT"), null);
		close(sheet);
		close(export);

		// Row 6 is the 合计 row: the count 4 sits under ORDER_NO, the sum under AMOUNT, and FREIGHT,
		// neither summed nor counted, stays empty.
		assertEquals("合计|4|10790.50|", row(sheets(download("excelExportId", "orders"))[0], 6));
		download("excelExportId", "orders", "viewHtml", "true");
		String html = (String) session.getAttribute("orders_HTML");
		String total = html.substring(html.indexOf("合计"));
		assertTrue(total, total.matches("(?s)合计\\s*</td>\\s*<td[^>]*>\\s*4\\s*</td>\\s*<td[^>]*>\\s*10790.50\\s*</td>.*"));
	}

	/**
	 * Returns the column so a started tag can be kept in one line.
	 */
	private ColumnTag open(ColumnTag column) throws Exception {
		super.open(column);
		return column;
	}

	private void replacedBy(SheetTag sheet, String dataCol, String repaceClass) throws Exception {
		ColumnTag column = open(column(sheet, dataCol));
		operate(column, "replace", 0, null, null, null, null, repaceClass);
		close(column);
	}

	/**
	 * Adds one ColumnOperateTag under the column and runs it with no body; null arguments leave
	 * those attributes null.
	 */
	private void operate(ColumnTag column, String type, int order, String find, String replace, String tragetCol,
			String sourceCol, String repaceClass) throws Exception {
		ColumnOperateTag operate = tag(new ColumnOperateTag(), column);
		operate.setType(type);
		operate.setOrder(order);
		operate.setFind(find);
		operate.setReplace(replace);
		operate.setTragetCol(tragetCol);
		operate.setSourceCol(sourceCol);
		operate.setRepaceClass(repaceClass);
		run(operate, null);
	}

}
