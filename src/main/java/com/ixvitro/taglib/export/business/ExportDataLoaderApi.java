/*
 * Contract for a class named as a sheet's loader. ExcelExportDataLoader sets the request and
 * response, calls loadData(), and falls back to the two-argument form when that gives null or an
 * empty list.
 */
package com.ixvitro.taglib.export.business;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 导出时加工报表数据
 *
 */
public interface ExportDataLoaderApi {
	public HttpServletRequest getRequest();

	public void setRequest(HttpServletRequest request);

	public HttpServletResponse getResponse();

	public void setResponse(HttpServletResponse response);
	
	public List loadData(final HttpServletRequest request,final HttpServletResponse response);
	
	public List loadData();
	
}
