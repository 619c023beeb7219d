/*
 * Tells mobile-site requests apart by server name and treats a missing name as not mobile.
 */
package com.galdedex.utils;

import javax.servlet.http.HttpServletRequest;

public class WebTool {

	/**
	 * 手机站的域名以 "m." 开头，例如 m.example.com
	 */
	public static boolean isMHost(HttpServletRequest request) {
		String host = request.getServerName();
		return host != null && host.startsWith("m.");
	}
}
