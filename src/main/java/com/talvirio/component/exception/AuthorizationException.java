package com.talvirio.component.exception;

/**
 * <b>功能: 权限异常</b>
 * <p>
 * 权限异常
 */
public class AuthorizationException extends RuntimeException {

	public AuthorizationException(String message) {
		super(message);
	}
}
