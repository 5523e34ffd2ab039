package com.talvirio.metadata.enumeration.common;

/**
 * <b>功能: 逻辑删除标识</b>
 * <p>
 * 逻辑删除标识
 */
public enum IsDelete {

	/**
	 * 未删除
	 */
	NotDeleted(0),
	/**
	 * 已删除
	 */
	Deleted(1);

	private Integer value;

	private IsDelete(Integer value) {
		this.value = value;
	}

	public Integer getValue() {
		return value;
	}
}
