package com.mobilecn.business;

import com.mobilecn.mydbc.bean.OperationBean;
import com.mobilecn.mydbc.bean.ResultBean;
import com.mobilecn.mydbc.bean.SqlBean;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host application's business base (not served by any registry): runs
 * statements over JDBC. The database is named by the system properties export.jdbc.url,
 * export.jdbc.user and export.jdbc.password.
 */
public abstract class AbstractBusinessExecutor {

	private HttpServletRequest request;

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public boolean isNull(String value) {
		return value == null || "".equals(value.trim()) || "null".equalsIgnoreCase(value.trim());
	}

	/**
	 * 执行每个SqlBean，按其名称保存查询结果（每行一个Map：列名-值）；出错时返回不成功的ResultBean
	 */
	public ResultBean dbOperator(OperationBean operationBean, Map parametersMap, boolean transaction) {
		ResultBean resultBean = new ResultBean();
		try {
			for (SqlBean sqlBean : operationBean.getSqlBeanList()) {
				resultBean.setListResult(sqlBean.getName(), query(sqlBean.getSql()));
			}
			resultBean.setSuccess(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 执行查询，值以?参数传入
	 */
	public static List<Map<String, Object>> query(String sql, Object... params) throws SQLException {
		String password = System.getProperty("export.jdbc.password");
		try (Connection connection = DriverManager.getConnection(System.getProperty("export.jdbc.url"),
				System.getProperty("export.jdbc.user"), password == null ? "" : password);
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			try (ResultSet resultSet = statement.executeQuery()) {
				ResultSetMetaData metaData = resultSet.getMetaData();
				while (resultSet.next()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (int i = 1; i <= metaData.getColumnCount(); i++) {
						row.put(metaData.getColumnLabel(i), resultSet.getObject(i));
					}
					rows.add(row);
				}
			}
			return rows;
		}
	}

}
