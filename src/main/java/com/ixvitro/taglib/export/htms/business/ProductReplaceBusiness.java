/*
 * Replaces a product code in exported data with the product's name from ProductRepository. Null
 * stays null, and an unknown code or a product without a name becomes an empty string. The request
 * and response getters return null, and the setters keep nothing.
 */
package com.ixvitro.taglib.export.htms.business;

import com.ixvitro.htms.dictionary.product.ProductBean;
import com.ixvitro.htms.dictionary.product.ProductRepository;
import com.ixvitro.taglib.export.business.ExportDataReplaceApi;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ProductReplaceBusiness implements ExportDataReplaceApi {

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
		// A new repository is made on each call, and the value's toString is the lookup key.
		ProductRepository productRepository = new ProductRepository();
		ProductBean bean = productRepository.getProduct(value.toString());
		String result="";
		if(bean!=null&&bean.getProductName()!=null){
			result=bean.getProductName();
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
