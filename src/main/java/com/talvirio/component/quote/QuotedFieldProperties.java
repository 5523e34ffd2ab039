package com.talvirio.component.quote;

import java.lang.reflect.Field;

/**
 * One referencing column: its field, SQL column name, column filter, and the referenced property
 * read through a getter.
 */
public class QuotedFieldProperties {
    /**
     * 被引用属性
     */
    private Field field;

    /**
     * 引用字段
     */
    private String fieldName;

    /**
     * 条件过虑剔除
     */
    private QuoteColumn[] columns;

    /**
     * 引用字段名
     */
    private String targetFieldName;

    /**
     * @return the field
     */
    public Field getField() {
	return field;
    }

    /**
     * @param field
     *            the field to set
     */
    public void setField(Field field) {
	this.field = field;
    }

    /**
     * @return the targetFieldName
     */
    public String getTargetFieldName() {
	// Property of the referenced class. A public getter "get..." for it must exist.
	return targetFieldName;
    }

    /**
     * @param targetFieldName
     *            the targetFieldName to set
     */
    public void setTargetFieldName(String targetFieldName) {
	this.targetFieldName = targetFieldName;
    }

    /**
     * @return the columns
     */
    public QuoteColumn[] getColumns() {
	// Null whenever the @Quote listed QuoteColumn.DEFAULT.
	return columns;
    }

    /**
     * @param columns
     *            the columns to set
     */
    public void setColumns(QuoteColumn[] columns) {
	this.columns = columns;
    }

    /**
     * @return the fieldName
     */
    public String getFieldName() {
	// SQL column name from @Column, placed unquoted into the count query.
	return fieldName;
    }

    /**
     * @param fieldName
     *            the fieldName to set
     */
    public void setFieldName(String fieldName) {
	this.fieldName = fieldName;
    }

}
