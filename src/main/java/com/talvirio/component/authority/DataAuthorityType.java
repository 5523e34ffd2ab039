package com.talvirio.component.authority;

/**
  * <b>功能: 数据权限类型</b>
  * <p>
  * 数据权限类型
 */
public enum DataAuthorityType {

	/**
	 * 校区
	 */
	CAMPUS,/**
	 * 管理部门
	 */
	DEPARTMENT,/**
	 * 学本单位
	 */
	COMMENCEMENT_UNIT
}
