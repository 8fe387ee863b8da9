/*
 * Checks the business class an export can name, whose doBusiness answer decides whether the export
 * goes on. A class answering false stops both the Excel download and the HTML view, no class lets
 * AbstractExporter.export return true, and SynInvoiceFreightBusiness lets the file be written.
 */
package com.ixvitro.taglib.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvitro.taglib.export.business.AbstractExporter;
import com.ixvitro.taglib.export.business.ExportBusinessApi;
import com.ixvitro.taglib.export.business.SynInvoiceFreightBusiness;
import com.ixvitro.taglib.export.tags.ExcelExportTag;
import com.ixvitro.taglib.export.tags.SheetTag;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class BusinessHookTest extends ExportTestCase {

	/**
	 * A business class that refuses the export.
	 */
	public static class Refusal implements ExportBusinessApi {
		public HttpServletRequest getRequest() {
			return null;
		}
		public void setRequest(HttpServletRequest request) {
		}
		public HttpServletResponse getResponse() {
			return null;
		}
		public void setResponse(HttpServletResponse response) {
		}
		/**
		 * false is the answer the tests expect to stop the export.
		 */
		public boolean doBusiness() {
			return false;
		}
	}

	/**
	 * Builds and stores the export "orders" with one sheet over ORDERS showing ORDER_NO, naming
	 * the given business class or none.
	 */
	private void exportOrders(String exportBusinessClass) throws Exception {
		ExcelExportTag export = export("orders");
		export.setExportBusinessClass(exportBusinessClass);
		SheetTag sheet = sheet(export, "订单");
		sheet.setTableName("ORDERS");
		columns(sheet, "ORDER_NO");
		close(export);
	}

	@Test
	public void aClassAnsweringFalseStopsBothExports() throws Exception {
		exportOrders(Refusal.class.getName());

		assertEquals(0, download("excelExportId", "orders").getContentAsByteArray().length);
		// With viewHtml the servlet builds an HTML page kept in the session as exportId + "_HTML";
		// a refusal leaves that attribute unset.
		download("excelExportId", "orders", "viewHtml", "true");
		assertNull(session.getAttribute("orders_HTML"));
	}

	@Test
	public void theBaseExportSucceedsWhenNoClassStopsIt() throws Exception {
		exportOrders(null);

		assertTrue(new AbstractExporter().export(request("excelExportId", "orders"), new MockHttpServletResponse()));
	}

	@Test
	public void invoiceFreightSyncLetsTheExportGoOn() throws Exception {
		exportOrders(SynInvoiceFreightBusiness.class.getName());

		// Subtracting 3 removes the title, header and 合计 rows, leaving the 4 orders.
		assertEquals(4, sheets(download("excelExportId", "orders", "startDateSH", "2026-12-01", "endDateSH", "2026-12-18"))[0].getRows() - 3);
	}

}
