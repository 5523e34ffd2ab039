package com.talvirio.component.quote;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Table of a referenced entity, with its @QuoteField, @DeletedField and @Id fields.
 */
public class QuoteProperties {
	private String tableName;

	private List<Field> fields;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}
}
