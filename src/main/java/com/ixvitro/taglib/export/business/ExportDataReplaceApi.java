/*
 * Contract for swapping a source value for another during export. replace takes the original and
 * returns its substitute, and the request and response are set through the accessors.
 */
package com.ixvitro.taglib.export.business;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 导出时进行数据替换
 *
 */
public interface ExportDataReplaceApi {
	public HttpServletRequest getRequest();

	public void setRequest(HttpServletRequest request);

	public HttpServletResponse getResponse();

	public void setResponse(HttpServletResponse response);
	
	public Object replace(final Object sourceData);
	
}
