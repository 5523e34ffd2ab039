/*
 * Extends Hibernate's Oracle 10g dialect with an HQL function SORT_SIMPLIFIED_CHINESE(x) that
 * renders as NLSSORT with that pinyin sort setting, usable in order by.
 */
package com.talvirio.component.dao;

import org.hibernate.dialect.Oracle10gDialect;
import org.hibernate.dialect.function.SQLFunctionTemplate;
import org.hibernate.type.StandardBasicTypes;

public class OracleDialect extends Oracle10gDialect {
	public OracleDialect() {
		// 中文按拼音排序
		this.registerFunction("SORT_SIMPLIFIED_CHINESE", new SQLFunctionTemplate(StandardBasicTypes.STRING, "NLSSORT(?1,'NLS_SORT=SCHINESE_PINYIN_M')"));
	}
}
