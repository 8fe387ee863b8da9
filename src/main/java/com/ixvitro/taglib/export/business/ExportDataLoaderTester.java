/*
 * Sample ExportDataLoaderApi whose two loadData methods both return
 * AreaRepository.getRootNodeList().
 */
package com.ixvitro.taglib.export.business;

import com.ixvitro.htms.dictionary.area.AreaRepository;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExportDataLoaderTester implements ExportDataLoaderApi {

	@Override
	public HttpServletRequest getRequest() {
		// The setters below store nothing, so both getters return null whatever was set.
		return null;
	}

	@Override
	public HttpServletResponse getResponse() {
		return null;
	}

	@Override
	public List loadData(HttpServletRequest request,
			HttpServletResponse response) {
		return AreaRepository.getRootNodeList();
	}

	@Override
	public List loadData() {
		return AreaRepository.getRootNodeList();
	}

	
	@Override
	public void setRequest(HttpServletRequest request) {

	}

	@Override
	public void setResponse(HttpServletResponse response) {

	}

}
