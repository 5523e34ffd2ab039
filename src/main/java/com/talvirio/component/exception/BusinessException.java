/*
 * Unchecked business error with an int code; the message-only constructor leaves the code at 0.
 */
package com.talvirio.component.exception;

/**
 * <b>功能: 业务异常</b>
 * <p>
 * 业务异常，code为0时统一异常处理返回1
 */
public class BusinessException extends RuntimeException {

	private int code;

	public BusinessException(String message) {
		super(message);
	}

	public BusinessException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
