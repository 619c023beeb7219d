/*
 * Stops the interceptor chain early: only invoke() runs the later interceptors and the action, so
 * returning "login" skips both when the session has no user.
 */
package com.galdedex.action.login;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/**
 * 后台访问控制：session 中没有 LoginAction 放入的 "user" 时转到登录页
 */
public class LoginInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		if (invocation.getInvocationContext().getSession().get("user") == null) {
			return "login";
		}
		return invocation.invoke();
	}
}
