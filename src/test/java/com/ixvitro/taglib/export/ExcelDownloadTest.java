package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;

import com.ixvitro.taglib.export.tags.ColumnTag;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetTag;

import jxl.Sheet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExcelDownloadTest extends ExportTestCase {

	@Test
	public void streamsTheSheetWithTitleHeaderRowsAndTotals() throws Exception {
		ExcelExportTag export = tag(new ExcelExportTag(), null);
		export.setExportId("orders");
		export.setFileName("orders");
		open(export);
		SheetTag sheet = tag(new SheetTag(), export);
		sheet.setTableName("ORDERS");
		sheet.setSheetName("订单");
		sheet.setTitle("订单列表");
		open(sheet);
		ColumnTag orderNo = tag(new ColumnTag(), sheet);
		orderNo.setDataCol("ORDER_NO");
		orderNo.setExcelCol("订单号");
		orderNo.setCountCol(true);
		run(orderNo, null);
		ColumnTag amount = tag(new ColumnTag(), sheet);
		amount.setDataCol("AMOUNT");
		amount.setExcelCol("金额");
		amount.setSumCol(true);
		run(amount, null);
		close(sheet);
		close(export);

		MockHttpServletResponse response = download("orders", null);

		assertEquals("attachment;filename=orders.xls", response.getHeader("Content-Disposition"));
		Sheet xls = sheets(response)[0];
		assertEquals("订单", xls.getName());
		assertEquals("订单列表", xls.getCell(0, 0).getContents());
		assertEquals("序号|订单号|金额", row(xls, 1));
		assertEquals("1|A001|3000.00", row(xls, 2));
		assertEquals("4|A004|1500.00", row(xls, 5));
		assertEquals("合计|4|11200.50", row(xls, 6));
	}

}
