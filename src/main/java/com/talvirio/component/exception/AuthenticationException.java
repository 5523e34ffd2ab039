/*
 * Unchecked exception that web requests answer with code 2.
 */
package com.talvirio.component.exception;

/**
 * <b>功能: 认证异常</b>
 * <p>
 * 认证异常
 */
public class AuthenticationException extends RuntimeException {

	public AuthenticationException(String message) {
		super(message);
	}
}
