/*
 * Checks the workbook DownloadServlet streams for an export stored by the tags: the attachment
 * header, title row, header row with 序号, data rows and 合计 row, empty cells for valueless columns,
 * two overlapping downloads of one export, and a request with no export id.
 */
package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;

import com.ixvitro.taglib.export.business.ExportDataLoaderTester;
import com.ixvitro.taglib.export.tags.ColumnTag;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetTag;

import java.util.List;

import jxl.Sheet;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExcelDownloadTest extends ExportTestCase {

	@Test
	public void streamsTheSheetWithTitleHeaderRowsAndTotals() throws Exception {
		ExcelExportTag export = export("orders");
		export.setFileName("orders");
		SheetTag sheet = sheet(export, "订单");
		sheet.setTableName("ORDERS");
		sheet.setTitle("订单列表");
		open(sheet);
		ColumnTag orderNo = column(sheet, "ORDER_NO");
		orderNo.setExcelCol("订单号");
		orderNo.setCountCol(true);
		run(orderNo, null);
		ColumnTag amount = column(sheet, "AMOUNT");
		amount.setExcelCol("金额");
		amount.setSumCol(true);
		run(amount, null);
		close(sheet);
		close(export);

		MockHttpServletResponse response = download("excelExportId", "orders");

		// The file name gets .xls appended.
		assertEquals("attachment;filename=orders.xls", response.getHeader("Content-Disposition"));
		Sheet xls = sheets(response)[0];
		assertEquals("订单", xls.getName());
		assertEquals("订单列表", xls.getCell(0, 0).getContents());
		assertEquals("序号|订单号|金额", row(xls, 1));
		assertEquals("1|A001|3000.00\n2|A002|2500.50\n3|A003|4200.00\n4|A004|1500.00", rows(xls));
		// Row 6 follows the four data rows: ORDER_NO counts 4 and AMOUNT sums 3000.00 + 2500.50 +
		// 4200.00 + 1500.00 = 11200.50.
		assertEquals("合计|4|11200.50", row(xls, 6));
	}

	@Test
	public void aColumnWithNoValueLeavesTheCellsAfterIt() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag sheet = sheet(export, "订单");
		sheet.setTableName("ORDERS");
		open(sheet);
		run(column(sheet, "ORDER_NO"), null);
		ColumnTag memo = column(sheet, "MEMO");
		memo.setNotDb(true);
		run(memo, null);
		run(column(sheet, "AMOUNT"), null);
		close(sheet);
		close(export);

		assertEquals("1|A001||3000.00", row(sheets(download("excelExportId", "orders"))[0], 2));
	}

	/**
	 * Loads the area roots while another download of the same export runs from start to end.
	 */
	public static class Meanwhile extends ExportDataLoaderTester {
		/**
		 * Both fields are static so the test and the loader, which the exporter builds from its
		 * class name, can share them.
		 */
		static ExcelDownloadTest test;
		static MockHttpServletResponse other;

		public List loadData() {
			ExcelDownloadTest running = test;
			// Clearing test first makes the nested download's own loadData skip the download, so
			// it runs just once; that inner call keeps other as it is.
			test = null;
			try {
				other = running == null ? other : running.download("excelExportId", "orders");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			return super.loadData();
		}
	}

	@Test
	public void twoDownloadsOfOneExportAtOnceEachGetTheWholeFile() throws Exception {
		ExcelExportTag export = export("orders");
		SheetTag sheet = sheet(export, "地区");
		sheet.setLoaderClass(Meanwhile.class.getName());
		columns(sheet, "AREA_NAME");
		close(export);
		// Arms the loader for the next download.
		Meanwhile.test = this;

		MockHttpServletResponse first = download("excelExportId", "orders");

		assertEquals("1|北京市\n2|上海市", rows(sheets(first)[0]));
		assertEquals("1|北京市\n2|上海市", rows(sheets(Meanwhile.other)[0]));
	}

	@Test
	public void writesNothingWithoutAnExportId() throws Exception {
		// With no excelExportId the servlet writes no body and sets no Content-Disposition.
		MockHttpServletResponse response = download();

		assertEquals(0, response.getContentAsByteArray().length);
		assertEquals(null, response.getHeader("Content-Disposition"));
	}

}
