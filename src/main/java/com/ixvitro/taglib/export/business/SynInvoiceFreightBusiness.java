/*
 * Runs an invoice freight sync with SAP for a date range read from the current request and returns
 * whether it succeeded. The request must be set before doBusiness, because the helper is built
 * from getRequest. The response is only stored and returned; doBusiness does not use it.
 */
package com.ixvitro.taglib.export.business;

import com.mobilecn.console.v2.business.AbstractV2BusinessExecutor;
import com.mobilecn.utils.RequestHelper;
import com.ixvitro.htms.sap.rfc.SapFreightSynker;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 同步发票上的运费
 */
public class SynInvoiceFreightBusiness extends AbstractV2BusinessExecutor implements ExportBusinessApi{

	private HttpServletRequest request;
	private HttpServletResponse response;

	@Override
	public HttpServletRequest getRequest() {
		return request;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
		this.request=request;
	}

	@Override
	public HttpServletResponse getResponse() {
		return response;
	}

	@Override
	public void setResponse(HttpServletResponse response) {
		this.response=response;
	}

	@Override
	public boolean doBusiness() {
		RequestHelper helper = new RequestHelper(getRequest());
		// The values are cast to String, so a value stored under another type throws
		// ClassCastException. A missing value is passed on as null.
		String startDate = (String) helper.getValueFromAllScopes("startDateSH");
		String endDate = (String) helper.getValueFromAllScopes("endDateSH");
		System.out.println("export ===============================>startDate:"+startDate);
		System.out.println("export ===============================>endDate:"+endDate);
		SapFreightSynker sapFreightSynker = new SapFreightSynker();
		// The result is logged to standard output and then returned unchanged, so the caller's
		// outcome is the sync's own flag.
		boolean result = sapFreightSynker.syncInvoiceFreight(startDate, endDate);
		System.out.println("export ===============================>syncInvoiceFreight:"+result);
		return result;
	}
}
