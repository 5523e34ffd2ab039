package com.talvirio.component.utils;

import java.util.regex.Pattern;

/**
 * <b>功能: 字符串工具类</b>
 * <p>
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 整个字符串匹配正则时返回true
	 */
	public static boolean isMatch(String regex, String value) {
		return Pattern.matches(regex, value);
	}

	/**
	 * 首字母大写，如 name 变为 Name
	 */
	public static String toUpperCaseForIndex(String str) {
		return new StringBuilder(str.substring(0, 1).toUpperCase()).append(str.substring(1)).toString();
	}
}
