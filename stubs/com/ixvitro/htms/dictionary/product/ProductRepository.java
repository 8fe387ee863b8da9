package com.ixvitro.htms.dictionary.product;

import com.mobilecn.business.AbstractBusinessExecutor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host application's product dictionary (not served by any registry): reads the
 * PRODUCT table (PRODUCT_CODE, PRODUCT_NAME) through the export's JDBC settings.
 */
public class ProductRepository {

	/**
	 * 按编码取产品，没有时返回null
	 */
	public ProductBean getProduct(String code) {
		try {
			List<Map<String, Object>> rows = AbstractBusinessExecutor.query("SELECT PRODUCT_NAME FROM PRODUCT WHERE PRODUCT_CODE = ?", code);
			if (rows.isEmpty()) {
				return null;
			}
			ProductBean bean = new ProductBean();
			bean.setProductName((String) rows.get(0).get("PRODUCT_NAME"));
			return bean;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

}
