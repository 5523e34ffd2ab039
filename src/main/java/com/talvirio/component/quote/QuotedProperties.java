package com.talvirio.component.quote;

import java.util.List;

/**
 * One table that references an entity, with its matching columns and optional logical-delete
 * column.
 */
public class QuotedProperties {
	/**
	 * Simple class name, kept apart from the SQL table name.
	 */
	private String className;

	private String tableName;

	private List<QuotedFieldProperties> list;

	//逻辑删除标识
	private QuotedFieldProperties deletedField;

	/**
	 * @return the className
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * @param className
	 *            the className to set
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * @return the list
	 */
	public List<QuotedFieldProperties> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<QuotedFieldProperties> list) {
		this.list = list;
	}

	public QuotedFieldProperties getDeletedField() {
		return deletedField;
	}

	public void setDeletedField(QuotedFieldProperties deletedField) {
		this.deletedField = deletedField;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
}
