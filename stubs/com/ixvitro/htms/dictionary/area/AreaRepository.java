package com.ixvitro.htms.dictionary.area;

import com.mobilecn.business.AbstractBusinessExecutor;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host application's area dictionary (not served by any registry): reads the
 * AREA table (AREA_CODE, AREA_NAME, PARENT_CODE) through the export's JDBC settings.
 */
public class AreaRepository {

	/**
	 * 没有上级的地区，每行一个Map
	 */
	public static List getRootNodeList() {
		try {
			return AbstractBusinessExecutor.query("SELECT AREA_CODE, AREA_NAME FROM AREA WHERE PARENT_CODE IS NULL ORDER BY AREA_CODE");
		} catch (SQLException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 从最上级到该地区的名称，用separator连接；includeSelf为false时不含该地区本身
	 */
	public String getFullAreaName(String code, String separator, boolean includeSelf) {
		StringBuilder fullName = new StringBuilder();
		try {
			String current = code;
			boolean self = true;
			while (current != null) {
				List<Map<String, Object>> rows = AbstractBusinessExecutor.query("SELECT AREA_NAME, PARENT_CODE FROM AREA WHERE AREA_CODE = ?", current);
				if (rows.isEmpty()) {
					break;
				}
				if (!self || includeSelf) {
					fullName.insert(0, fullName.length() > 0 ? rows.get(0).get("AREA_NAME") + separator : rows.get(0).get("AREA_NAME"));
				}
				self = false;
				current = (String) rows.get(0).get("PARENT_CODE");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return fullName.toString();
	}

}
