/*
 * Serializable user record whose only field is the account type code, compared with AccountType
 * values such as 2 for SystemAdmin.
 */
package com.talvirio.component.authority;

import java.io.Serializable;

/**
 * <b>功能: 用户信息</b>
 * <p>
 * 用户信息，账号类型见AccountType
 */
public class UserInfo implements Serializable {

	private Integer accountType;

	public Integer getAccountType() {
		return accountType;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}
}
