/*
 * Serves export downloads: with viewHtml=true and an ExcelExportBean in the session under
 * excelExportId, it runs HtmlExporter and then forwards to the bean's forward path; otherwise it
 * runs ExcelExporter and only logs the outcome. POST is handled the same as GET.
 */
package com.ixvitro.taglib.export.business;

import com.ixvitro.taglib.export.beans.ExcelExportBean;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadServlet extends HttpServlet{
	public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
		String excelExportId=request.getParameter("excelExportId");
		if(excelExportId==null || "".equals(excelExportId.trim())){
			System.out.println("excelExportId==null");
			return ;
		}
		String viewHtml=request.getParameter("viewHtml");
		ExcelExportBean excelExportBean=(ExcelExportBean)request.getSession().getAttribute(excelExportId);
		// Without a session bean the HTML view is never chosen, even when viewHtml is true, and
		// the request goes to the Excel branch.
		if(viewHtml!=null && "true".equalsIgnoreCase(viewHtml.trim()) && excelExportBean!=null){
			HtmlExporter htmlExporter=new HtmlExporter();
			htmlExporter.export(request, response);	
			this.forward(request, response, excelExportBean.getForward());
		}else{
			ExcelExporter excelExporter=new ExcelExporter();
			boolean result=excelExporter.export(request, response);
			if(result){
				System.out.println("导出成功.");
			}else{
				System.out.println("导出失败.");
			}
			System.out.println("======================>excelExportId=");
			
		}
	}
	
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException,IOException {
		doGet(request, response);
	}
	
	/**
	 * Failures while forwarding are printed and not rethrown, so the client gets no error from
	 * this step.
	 */
	protected void forward(HttpServletRequest request,HttpServletResponse response,String relativeUrl){
		RequestDispatcher dispatcher = request.getRequestDispatcher(relativeUrl);
		try { 
			System.out.println("forward to:"+relativeUrl);
			dispatcher.forward(request, response); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
