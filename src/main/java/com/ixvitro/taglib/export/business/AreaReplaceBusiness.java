/*
 * Replaces an exported value with the full area name that AreaRepository.getFullAreaName returns
 * for it, for use as a replace class in AbstractExporter; request and response are neither kept
 * nor returned.
 */
package com.ixvitro.taglib.export.business;

import com.ixvitro.htms.dictionary.area.AreaRepository;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AreaReplaceBusiness implements ExportDataReplaceApi{

	public HttpServletRequest getRequest() {
		return null;
	}

	public HttpServletResponse getResponse() {
		return null;
	}

	public Object replace(Object value) {
		if(value==null){
			return value;
		}
		AreaRepository rep=new AreaRepository();
		return rep.getFullAreaName(value.toString(), "", true);
	}

	public void setRequest(HttpServletRequest request) {
		
	}

	public void setResponse(HttpServletResponse response) {
		
	}

}
