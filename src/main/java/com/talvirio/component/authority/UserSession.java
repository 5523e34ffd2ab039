/*
 * Bundles what a login keeps for one user: account info, permission code strings such as
 * theoretical_class, data-scope lists and the education-administration flag. The tests store and
 * read it through UserSessionContext, and an account of type 1 with null userAuths still passes
 * permission checks.
 */
package com.talvirio.component.authority;

import java.io.Serializable;
import java.util.List;

/**
 * <b>功能: 用户会话信息</b>
 * <p>
 * 用户会话信息，登录后存放于会话中：用户信息、权限编码列表、数据权限、是否教务处账号
 */
public class UserSession implements Serializable {

	private UserInfo userInfo;

	private List<String> userAuths;

	private DataAuthority dataAuthority;

	private Boolean isEducationAdministration;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<String> getUserAuths() {
		return userAuths;
	}

	public void setUserAuths(List<String> userAuths) {
		this.userAuths = userAuths;
	}

	public DataAuthority getDataAuthority() {
		return dataAuthority;
	}

	public void setDataAuthority(DataAuthority dataAuthority) {
		this.dataAuthority = dataAuthority;
	}

	public Boolean getIsEducationAdministration() {
		return isEducationAdministration;
	}

	public void setIsEducationAdministration(Boolean isEducationAdministration) {
		this.isEducationAdministration = isEducationAdministration;
	}
}
