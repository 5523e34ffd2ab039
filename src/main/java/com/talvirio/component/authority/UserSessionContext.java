package com.talvirio.component.authority;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * <b>功能: 用户访问应用程序的会话</b>
 * <p>
 * 用户访问应用程序的会话
 * 当用户访问应用程序时，开始一个新的会话，在用户的请求中要求的时候可以使用一个会话。
 * 会话保持活动状态一段时间（取决于不同的服务器）。
 * 使用request.getSession ()方法可以从请求中获取有效的会话（对象HttpSession）。
 * 如果在会话过期后请求该方法，则会创建一个新的会话。
 */
public class UserSessionContext {
		// 用户信息键
	private static final String USERIFNO_SESSION_KEY="USERINFO_SESSION_KEY";
	/**
	 * Holds no state; every operation is static and goes through the current request's session.
	 */
	private static UserSessionContext current = new UserSessionContext();

	private UserSessionContext() {
	}
	/**
	 * <b>功能: 访问应用程序的会话句柄</b>
	 * <p>
	 * 访问应用程序的会话句柄
	 *
	 * @return current 不为空
	 */
	public static UserSessionContext getContext() {
		return current;
	}
	/**
	 * <b>功能: 获取当前请求的ServletRequestAttributes</b>
	 * <p>
	 * 获取当前请求的ServletRequestAttributes
	 *
	 * @return ServletRequestAttributes类
	 */
	public static ServletRequestAttributes getServletRequestAttributes() {
		return (ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
	}
	/**
	 * <b>功能: 获取用户会话</b>
	 * <p>
	 * 获取用户会话
	 *
	 * @return 请求 HttpSession 不为空
	 */
	private static HttpSession getHttpSession(){
		// Valid only on a thread Spring has bound to a request. Elsewhere getRequestAttributes
		// returns null and the next line throws NullPointerException.
		ServletRequestAttributes attrs=(ServletRequestAttributes)RequestContextHolder.getRequestAttributes();
		// getSession() creates a session when none exists, so reads on a new or expired session
		// return null rather than failing.
		return attrs.getRequest().getSession();
	}
	/**
	 * <b>功能: 获取用户信息</b>
	 * <p>
	 * 获取用户信息
	 *
	 * @return UserSession 会话中的用户信息
	 */
	public static UserSession getUserSession() {
		// Null when no user is stored in this session. AuthorityCore checks for that,
		// DataAuthorityUtils does not.
		return (UserSession)getHttpSession().getAttribute(USERIFNO_SESSION_KEY);
	}
	/**
	 * <b>功能: 设置用户信息</b>
	 * <p>
	 * 设置用户信息
	 *
	 * @param userSession 用户信息
	 * @return void
	 */
	public static void setUserSession(UserSession userSession) {
		getHttpSession().setAttribute(USERIFNO_SESSION_KEY, userSession);
	}

	/**
	 * <b>功能: 删除用户信息</b>
	 * <p>
	 * 删除用户信息
	 *
	 * @return void
	 */
	public static void removeUserSession() {
		getHttpSession().removeAttribute(USERIFNO_SESSION_KEY);
	}
	/**
	 * <b>功能: 设置 用户Session的属性值，</b>
	 * <p>
	 * 设置 用户Session的属性值，
	 *
	 * @param key 关键字
	 * @param value 属性信息 值
	 * @return void
	 */
	public static void setAttribute(String key,Object value) {
		getHttpSession().setAttribute(key, value);
	}
	/**
	 * <b>功能: 删除用户Session中的属性值，</b>
	 * <p>
	 * 删除用户Session中的属性值，
	 *
	 * @param key 关键字
	 * @return void
	 */
	public static void removeAttribute(String key) {
		getHttpSession().removeAttribute(key);
	}
	/**
	 * <b>功能: 获取 用户Session的属性值，</b>
	 * <p>
	 * 获取 用户Session的属性值，
	 *
	 * @param key 关键字
	 * @return Object 属性信息 值
	 */
	public static Object getAttribute(String key) {
		return getHttpSession().getAttribute(key);
	}
}
