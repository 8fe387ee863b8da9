/*
 * Contract for a pre-export business step. HtmlExporter creates the configured class by name, sets
 * the request and response on it, then calls doBusiness.
 */
package com.ixvitro.taglib.export.business;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 导出相关的业务处理类接口
 * 此类可以用作业务处理，在导出之前将所需要的数据封装到session中，以便
 *       在表格配置中通过:  <表格:数据名称/>                        来直接取数据名称为dataNames的数据
 *    或通过   <表格:数据加工类 className=""/>                来实现ExportDataLoaderApi接口来加工后来取数据
 * 			
 */
public interface ExportBusinessApi {
	public HttpServletRequest getRequest();

	public void setRequest(HttpServletRequest request);

	public HttpServletResponse getResponse();

	public void setResponse(HttpServletResponse response);
	
	/**
	 * Returning false makes HtmlExporter.export stop before any HTML is generated.
	 */
	public boolean doBusiness();
	
}
