package com.ixvitro.htms.dictionary.factory;

import com.mobilecn.business.AbstractBusinessExecutor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host application's factory dictionary (not served by any registry): reads the
 * FACTORY table (FACTORY_CODE, FACTORY_NAME) through the export's JDBC settings.
 */
public class FactoryRepository {

	/**
	 * 按编码取工厂，没有时返回null
	 */
	public FactoryBean getFactory(String code) {
		try {
			List<Map<String, Object>> rows = AbstractBusinessExecutor.query("SELECT FACTORY_NAME FROM FACTORY WHERE FACTORY_CODE = ?", code);
			if (rows.isEmpty()) {
				return null;
			}
			FactoryBean bean = new FactoryBean();
			bean.setFactoryName((String) rows.get(0).get("FACTORY_NAME"));
			return bean;
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

}
