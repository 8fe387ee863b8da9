/*
 * Replaces a factory code in exported data with the factory's name from FactoryRepository. Null
 * stays null, and a code with no factory or no name becomes an empty string. The request and
 * response accessors return null, and the setters discard what they are given.
 */
package com.ixvitro.taglib.export.htms.business;

import com.ixvitro.htms.dictionary.factory.FactoryBean;
import com.ixvitro.htms.dictionary.factory.FactoryRepository;
import com.ixvitro.taglib.export.business.ExportDataReplaceApi;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FactoryReplaceBusiness implements	ExportDataReplaceApi {

	@Override
	public HttpServletRequest getRequest() {
		return null;
		
	}

	@Override
	public HttpServletResponse getResponse() {
		return null;
	}

	@Override
	public Object replace(Object value) {
		if(value==null)return value;
		// A new repository is made for each value, so nothing is cached between calls.
		FactoryRepository factoryRepository = new FactoryRepository();
		FactoryBean bean = factoryRepository.getFactory(value.toString());
		String result="";
		if(bean!=null&&bean.getFactoryName()!=null){
			result=bean.getFactoryName();
		}
		return result;
	}

	@Override
	public void setRequest(HttpServletRequest request) {
	}

	@Override
	public void setResponse(HttpServletResponse response) {
	}

}
