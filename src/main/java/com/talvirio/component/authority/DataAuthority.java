/*
 * Serializable holder of the campus, department and commencement-unit id lists that limit a user's
 * data; for restricted accounts, DataAuthorityUtils turns a null or empty list into a condition
 * that matches no rows.
 */
package com.talvirio.component.authority;

import java.io.Serializable;
import java.util.List;

/**
 * <b>功能: 数据权限</b>
 * <p>
 * 数据权限，用户归属的校区、管理部门、学本单位
 */
public class DataAuthority implements Serializable {

	private List<String> campus;

	private List<String> department;

	private List<String> commencemmentUnit;

	public List<String> getCampus() {
		return campus;
	}

	public void setCampus(List<String> campus) {
		this.campus = campus;
	}

	public List<String> getDepartment() {
		return department;
	}

	public void setDepartment(List<String> department) {
		this.department = department;
	}

	public List<String> getCommencemmentUnit() {
		return commencemmentUnit;
	}

	public void setCommencemmentUnit(List<String> commencemmentUnit) {
		this.commencemmentUnit = commencemmentUnit;
	}
}
