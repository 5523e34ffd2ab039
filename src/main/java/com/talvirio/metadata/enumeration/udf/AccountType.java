package com.talvirio.metadata.enumeration.udf;

/**
 * <b>功能: 账号类型</b>
 * <p>
 * 账号类型
 */
public enum AccountType {

	/**
	 * 超级管理员
	 */
	SuperAdmin(1),
	/**
	 * 系统管理员
	 */
	SystemAdmin(2),
	/**
	 * 学生
	 */
	Student(3);

	private Integer value;

	private AccountType(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
