package com.mobilecn.utils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the host application's request helper (not served by any registry): looks a name
 * up in the request, its parameters, the session and the application, in that order.
 */
public class RequestHelper {

	private HttpServletRequest request;

	public RequestHelper(HttpServletRequest request) {
		this.request = request;
	}

	public Object getValueFromAllScopes(String name) {
		Object value = request.getAttribute(name);
		if (value == null) {
			value = request.getParameter(name);
		}
		HttpSession session = request.getSession(false);
		if (value == null && session != null) {
			value = session.getAttribute(name);
		}
		if (value == null) {
			value = request.getServletContext().getAttribute(name);
		}
		return value;
	}

}
