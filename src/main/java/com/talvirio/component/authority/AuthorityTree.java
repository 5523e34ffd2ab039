/*
 * Plain node of the permission tree built from AuthCode: id holds the code, name its display name
 * and pId the parent code.
 */
package com.talvirio.component.authority;

/**
 * <b>功能: 权限树节点</b>
 * <p>
 * 权限树节点，pId为上级权限编码，顶级为"0"
 */
public class AuthorityTree {

	private String id;

	private String name;

	private String pId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}
}
