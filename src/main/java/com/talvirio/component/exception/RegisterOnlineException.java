/*
 * Unchecked exception answered with code 4 and an applyId.
 */
package com.talvirio.component.exception;

/**
 * <b>功能: 在线注册异常</b>
 * <p>
 * 在线注册异常
 */
public class RegisterOnlineException extends RuntimeException {

	public RegisterOnlineException(String message) {
		super(message);
	}
}
