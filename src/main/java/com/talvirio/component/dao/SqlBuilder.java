/*
 * Wraps a term in LIKE wildcards, so "ab" gives "%ab%", "%ab" or "ab%"; a % or _ inside the term
 * keeps its wildcard meaning, and null becomes "null".
 */
package com.talvirio.component.dao;

public class SqlBuilder {

	/**
	 * Like 全比对
	 */
	public static String LikeAllAndReplace(String str) {
		return new StringBuilder("%").append(str).append("%")
				.toString();
	}

	/**
	 * Like 左比对
	 */
	public static String LikeLeftAndReplace(String str) {
		return new StringBuilder("%").append(str).toString();
	}

	/**
	 * Like 右比对
	 */
	public static String LikeRightAndReplace(String str) {
		return new StringBuilder(String.valueOf(str)).append("%").toString();
	}

}
