package com.talvirio.component.exception;

/**
 * <b>功能: 登录异常</b>
 * <p>
 * 登录异常
 */
public class LoginException extends RuntimeException {

	public LoginException(String message) {
		super(message);
	}
}
