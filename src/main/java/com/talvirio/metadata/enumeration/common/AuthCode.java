/*
 * Pairs each lowercase permission code with a display name. AuthorityCore.getAuthCodeList turns
 * the six constants into tree nodes in declaration order, so reordering them changes the node
 * indexes that the tests check.
 */
package com.talvirio.metadata.enumeration.common;

/**
 * <b>功能: 权限编码</b>
 * <p>
 * 权限编码，上级权限为编码最后一个下划线之前的部分
 */
public enum AuthCode {

	SYSTEM("system", "系统管理"),
	SYSTEM_DICTIONARY("system_dictionary", "数据字典"),
	THEORETICAL("theoretical", "理论教学"),
	THEORETICAL_CLASS("theoretical_class", "理论班级"),
	THEORETICAL_TEACHER("theoretical_teacher", "理论教师"),
	THEORETICAL_STARTCLASSPLAN("theoretical_startclassplan", "开班计划");

	private String code;

	private String name;

	private AuthCode(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
