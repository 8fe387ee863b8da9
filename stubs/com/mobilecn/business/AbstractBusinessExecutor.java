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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the host application's business base (not served by any registry): runs
 * statements over JDBC, with the values of their #name# placeholders bound as parameters. The
 * database is named by the system properties export.jdbc.url, export.jdbc.user and
 * export.jdbc.password.
 */
public abstract class AbstractBusinessExecutor {

	/** 引号中的串或#name# */
	private static final Pattern PARAM = Pattern.compile("'((?:[^']|'')*)'|#(\\w+)#");
	private static final Pattern PLACEHOLDER = Pattern.compile("#(\\w+)#");

	private HttpServletRequest request;

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public boolean isNull(String value) {
		return value == null || "".equals(value.trim()) || "null".equalsIgnoreCase(value.trim());
	}

	/**
	 * 执行每个SqlBean，parametersMap中有值的#name#作为参数传入，按其名称保存查询结果（每行一个
	 * Map：列名-值）；出错时返回不成功的ResultBean
	 */
	public ResultBean dbOperator(OperationBean operationBean, Map parametersMap, boolean transaction) {
		ResultBean resultBean = new ResultBean();
		try {
			for (SqlBean sqlBean : operationBean.getSqlBeanList()) {
				List<Object> params = new ArrayList<Object>();
				String sql = bind(sqlBean.getSql(), parametersMap, params);
				resultBean.setListResult(sqlBean.getName(), query(sql, params.toArray()));
			}
			resultBean.setSuccess(true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return resultBean;
	}

	/**
	 * 把sql中有值的#name#换成?，值依次放入params；含#name#的'...'串填好值后整个作为一个参数，
	 * 其中的#name#有一个没有值时照原样保留
	 */
	private static String bind(String sql, Map parametersMap, List<Object> params) {
		Matcher matcher = PARAM.matcher(sql);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			Object value = matcher.group(2) == null ? fill(matcher.group(1).replace("''", "'"), parametersMap)
					: parametersMap.get(matcher.group(2));
			if (value != null) {
				params.add(value);
			}
			matcher.appendReplacement(buffer, value == null ? "$0" : "?");
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	/**
	 * text中的#name#都有值时返回填好值的text；没有#name#或有一个没有值时返回null
	 */
	private static String fill(String text, Map parametersMap) {
		Matcher matcher = PLACEHOLDER.matcher(text);
		StringBuffer buffer = new StringBuffer();
		boolean found = false;
		while (matcher.find()) {
			Object value = parametersMap.get(matcher.group(1));
			if (value == null) {
				return null;
			}
			found = true;
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(value.toString()));
		}
		matcher.appendTail(buffer);
		return found ? buffer.toString() : null;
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
