package com.mobilecn.mydbc.database;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the host application's SQL merger (not served by any registry): drops the WHERE
 * conditions whose #name# placeholders have no value in a map, and keeps the others for the
 * statement to bind.
 */
public class SQLMerger {

	private static final Pattern PLACEHOLDER = Pattern.compile("#(\\w+)#");
	private static final Pattern WHERE = Pattern.compile("(?i)\\bWHERE\\b");
	private static final Pattern CLAUSE_END = Pattern.compile("(?i)\\b(ORDER\\s+BY|GROUP\\s+BY|HAVING|UNION|LIMIT)\\b");
	private static final Pattern CONNECTOR = Pattern.compile("(?i)\\b(AND|OR)\\b");
	private static final Pattern BETWEEN = Pattern.compile("(?i)\\bBETWEEN\\b");

	/**
	 * 从from位置起，WHERE中含params里没有值的#name#的条件（AND/OR的一项）被去掉，条件全被去掉时
	 * WHERE也去掉；有值的#name#保留，由执行语句时作为参数传入
	 */
	public String filtSqlBYCondition(String sql, Map params, int from) {
		if (sql == null) {
			return null;
		}
		String result = sql;
		Matcher matcher;
		int index = from;
		while ((matcher = WHERE.matcher(result)).find(index)) {
			index = matcher.start();
			if (quoted(result, index)) {
				index++;
				continue;
			}
			int end = scan(result, matcher.end(), CLAUSE_END);
			String conditions = keptConditions(result.substring(matcher.end(), end), params);
			if (conditions.isEmpty()) {
				result = result.substring(0, index) + result.substring(end);
			} else {
				result = result.substring(0, matcher.end()) + " " + conditions + " " + result.substring(end);
				index = matcher.end();
			}
		}
		return result;
	}

	/**
	 * 去掉含params里没有值的#name#的项（AND/OR分隔），其余项和它们前面的连接词保留
	 */
	private String keptConditions(String clause, Map params) {
		StringBuilder kept = new StringBuilder();
		String connector = "";
		int begin = 0;
		boolean between = false;
		while (begin <= clause.length()) {
			int end = scan(clause, begin, CONNECTOR);
			Matcher matcher = CONNECTOR.matcher(clause);
			String next = end < clause.length() && matcher.find(end) ? matcher.group() : "";
			// BETWEEN a AND b中的AND不分隔条件
			if (!between && "AND".equalsIgnoreCase(next) && BETWEEN.matcher(clause.substring(begin, end)).find()) {
				between = true;
				end = scan(clause, end + next.length(), CONNECTOR);
				next = end < clause.length() && matcher.find(end) ? matcher.group() : "";
			}
			String operand = clause.substring(begin, end).trim();
			if (!operand.isEmpty() && filled(operand, params)) {
				kept.append(kept.length() > 0 ? " " + connector + " " : "").append(operand);
			}
			connector = next;
			between = false;
			begin = end + Math.max(next.length(), 1);
		}
		return kept.toString();
	}

	/**
	 * 从start起，引号和括号之外第一个与stop相符的位置、闭合的右括号或结尾
	 */
	private int scan(String text, int start, Pattern stop) {
		Matcher matcher = stop.matcher(text).useTransparentBounds(true);
		int depth = 0;
		boolean quoted = false;
		for (int i = start; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\'') {
				quoted = !quoted;
			} else if (quoted) {
				continue;
			} else if (c == '(') {
				depth++;
			} else if (c == ')' && depth-- == 0) {
				return i;
			} else if (depth == 0 && matcher.region(i, text.length()).lookingAt()) {
				return i;
			}
		}
		return text.length();
	}

	private boolean filled(String operand, Map params) {
		Matcher matcher = PLACEHOLDER.matcher(operand);
		while (matcher.find()) {
			if (params == null || params.get(matcher.group(1)) == null) {
				return false;
			}
		}
		return true;
	}

	private boolean quoted(String text, int index) {
		return text.substring(0, index).chars().filter(c -> c == '\'').count() % 2 == 1;
	}

}
