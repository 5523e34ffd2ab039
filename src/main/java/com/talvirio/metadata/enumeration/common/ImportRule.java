/*
 * Each constant bundles length limits, a pattern and an error message for a checked Excel column.
 * The constructor takes max before min, so NAME allows 1 to 50 characters and MOBILE needs a 1
 * followed by ten digits.
 */
package com.talvirio.metadata.enumeration.common;

/**
 * <b>功能: Excel导入校验规则</b>
 * <p>
 * Excel导入校验规则，长度为-1时不校验长度，正则为空时不校验正则
 */
public enum ImportRule {

	/**
	 * 不校验
	 */
	DEFAULT(-1, -1, null, null),
	/**
	 * 名称
	 */
	NAME(50, 1, null, "长度应在1到50个字符之间"),
	/**
	 * 手机号码
	 */
	MOBILE(-1, -1, "^1[0-9]{10}$", "格式不正确");

	private int maxLength;

	private int minLength;

	private String regex;

	private String message;

	private ImportRule(int maxLength, int minLength, String regex, String message) {
		this.maxLength = maxLength;
		this.minLength = minLength;
		this.regex = regex;
		this.message = message;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public int getMinLength() {
		return minLength;
	}

	public String getRegex() {
		return regex;
	}

	public String getMessage() {
		return message;
	}
}
