/*
 * Reports whether a value or entity is referenced by rows in other tables. At startup, after
 * Spring injects the session factory, it scans the configured package for @Table entities. For
 * each one it records which entities hold @Quote fields pointing at it, with their column names
 * and any logical-delete column. isExist builds one native query that counts matching rows in each
 * referencing table, joins the counts with UNION ALL, sums them and returns true when the sum is
 * above zero. The static methods work only after the bean's init method has run.
 */
package com.talvirio.component.quote;

import com.talvirio.component.exception.BusinessException;
import com.talvirio.component.utils.StringUtil;
import com.talvirio.metadata.enumeration.common.IsDelete;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.orm.hibernate5.HibernateCallback;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;
import org.springframework.stereotype.Component;

@Component
public class QuoteExistUtils extends HibernateDaoSupport {
	/**
	 * This is the package scanned at startup; a blank value skips the scan and leaves both
	 * collections empty.
	 */
	private static String quotePackage;

	/**
	 * This is set in the init method so that static methods can reach the Hibernate template; it
	 * is null until then.
	 */
	private static QuoteExistUtils quoteExistUtils;

	/**
	 * Keyed by fully qualified class name and filled at startup by getClassAnnotation.
	 */
	private static Map<String, QuoteContext> quoteMap = new HashMap<String, QuoteContext>();

	private static List<Class<?>> clazzList = new ArrayList<Class<?>>();

	@Resource
	private SessionFactory sessionFactory;

	@PostConstruct
	public void injectHibernateTemplate() {
		super.setSessionFactory(sessionFactory);
		quoteExistUtils = this;
		loadClass();
	}

	@Value("#{config['quote.package']}")
	public void setQuotePackage(String quotePackage) {
		QuoteExistUtils.quotePackage = quotePackage;
	}

	/**
	 * Each element is checked separately with one query apiece; the LinkedHashMap keeps input
	 * order, and equal elements collapse into one key.
	 */
	public static <T> Map<T, Boolean> isExist(List<T> list, Class<T> clazz) {
		Map<T, Boolean> map = new LinkedHashMap<T, Boolean>();
		for (T obj : list) {
			map.put(obj, isExist(obj, clazz));
		}
		return map;
	}

	/**
	 * Compares the given string directly against every referencing column instead of reading a
	 * property; a blank value returns false without querying.
	 */
	public static <T> boolean isExist(String value, Class<T> clazz) {
		if (StringUtils.isBlank(value)) {
			return false;
		}
		// clazz must be one of the entities registered at startup.
		QuoteContext context = quoteMap.get(clazz.getName());
		List<QuotedProperties> quotedList = context.getList();
		try {
			if (quotedList != null && quotedList.size() > 0) {
				StringBuffer sql = new StringBuffer();
				// With tables A (columns x and y, delete flag d) and B (column z), the result is:
				// select sum(num) from (select count(*) num from A where 1=1 and d=NotDeleted AND
				// (x=:p0 OR y=:p1) UNION ALL select count(*) num from B where 1=1 AND (z=:p2)).
				sql.append("select sum(num) from (");
				List<String> tableSql = new ArrayList<String>();
				Map<String, Object> params = new HashMap<String, Object>();
				for (QuotedProperties bean : quotedList) {
					StringBuffer innerSql = new StringBuffer();
					innerSql.append("select count(*) num from ").append(bean.getTableName())
							.append(" where 1=1 ");
					// Rows flagged as deleted are not counted as references.
					if (bean.getDeletedField() != null) {
						QuotedFieldProperties deletedField = bean.getDeletedField();
						innerSql.append(" and ").append(deletedField.getFieldName()).append("=")
								.append(IsDelete.NotDeleted.getValue());
					}
					List<QuotedFieldProperties> beanList = bean.getList();
					if (beanList != null && beanList.size() > 0) {
						for (QuotedFieldProperties item : beanList) {
							// params is shared across tables, so names run p0, p1, p2 and stay
							// unique in the whole query. A row references the value through any one of
							// its columns.
							String paramName = "p" + params.size();
							innerSql.append(item == beanList.get(0) ? " AND (" : " OR ")
									.append(item.getFieldName()).append("=:").append(paramName);
							params.put(paramName, value);
						}
						// Closes the parenthesis opened by the first column, so the OR chain stays
						// inside the AND.
						innerSql.append(")");
					}
					tableSql.add(innerSql.toString());
				}
				sql.append(StringUtils.join(tableSql, " UNION ALL "));
				sql.append(")");

				if (excuteSqlFromDB(sql.toString(), params)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any failure, whether from SQL or reflection, surfaces as a BusinessException
			// carrying only the message, which UnifiedExceptionHandler turns into a JSON error.
			throw new BusinessException(e.getMessage());
		}
	}

	/**
	 * 是否存在被引用
	 */
	public static <T> boolean isExist(T obj, Class<T> clazz) {
		// The query has the same shape as the string overload, but each column's value comes from
		// the entity getter named by @Quote.field. String.valueOf converts that value, so a null
		// property becomes the text "null".
		if (obj == null) {
			return false;
		}
		QuoteContext context = quoteMap.get(clazz.getName());
		QuoteProperties quoteBean = context.getQuote();
		List<QuotedProperties> quotedList = context.getList();
		try {
			if (quotedList != null && quotedList.size() > 0) {
				StringBuffer sql = new StringBuffer();
				sql.append("select sum(num) from (");
				List<String> tableSql = new ArrayList<String>();
				Map<String, Object> params = new HashMap<String, Object>();
				for (QuotedProperties bean : quotedList) {
					StringBuffer innerSql = new StringBuffer();
					innerSql.append("select count(*) num from ").append(bean.getTableName())
							.append(" where 1=1 ");
					if (bean.getDeletedField() != null) {
						QuotedFieldProperties deletedField = bean.getDeletedField();
						innerSql.append(" and ").append(deletedField.getFieldName()).append("=")
								.append(IsDelete.NotDeleted.getValue());
					}
					List<QuotedFieldProperties> beanList = bean.getList();
					if (beanList != null && beanList.size() > 0) {
						for (QuotedFieldProperties item : beanList) {
							// The getter is called once for each referencing column, even when
							// several columns name the same target field.
							String paramName = "p" + params.size();
							innerSql.append(item == beanList.get(0) ? " AND (" : " OR ")
									.append(item.getFieldName()).append("=:").append(paramName);
							params.put(paramName, String.valueOf(getTargetValue(obj, clazz, quoteBean,
									item.getTargetFieldName())));
						}
						innerSql.append(")");
					}
					tableSql.add(innerSql.toString());
				}
				sql.append(StringUtils.join(tableSql, " UNION ALL "));
				sql.append(")");

				if (excuteSqlFromDB(sql.toString(), params)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
	}

	/**
	 * Every inner select is a count and at least one table is present, so the sum comes back as
	 * one non-null row. The method returns true when at least one referencing row exists.
	 */
	private static boolean excuteSqlFromDB(final String sql, final Map<String, Object> params) {
		return quoteExistUtils.getHibernateTemplate().execute(new HibernateCallback<Boolean>() {
			@Override
			public Boolean doInHibernate(Session session) throws HibernateException {
				SQLQuery query = session.createSQLQuery(sql);
				for (Map.Entry<String, Object> param : params.entrySet()) {
					query.setParameter(param.getKey(), param.getValue());
				}
				int row = Integer.parseInt(query.uniqueResult().toString());
				return row > 0;
			}
		});
	}

	/**
	 * Looks up a public no-argument method named "get" plus the name passed through
	 * StringUtil.toUpperCaseForIndex, including inherited methods, and invokes it on obj.
	 */
	private static Object getTargetValue(Object obj, @SuppressWarnings("rawtypes") Class clazz,
			QuoteProperties quoteBean, String fieldName) throws NoSuchMethodException, SecurityException,
			InvocationTargetException, IllegalAccessException, IllegalArgumentException {
		Method method = clazz.getMethod(new StringBuilder("get")
				.append(StringUtil.toUpperCaseForIndex(fieldName)).toString());
		return method.invoke(obj);
	}

	private static List<Field> getQuoteField(Field[] fields) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : fields) {
			if (field.isAnnotationPresent(QuoteField.class)
					|| field.isAnnotationPresent(DeletedField.class)) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					list.add(field);
				}
			}
		}
		return list;
	}

	private static Field getIdField(Field[] fields) {
		for (Field field : fields) {
			if (field.isAnnotationPresent(Id.class)) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		return null;
	}

	/**
	 * A class that fails to load ends the scan and is only printed; getClassAnnotation is not
	 * reached in that case.
	 */
	private static void loadClass() {
		try {
			if (isExistPackage()) {
				Set<String> list = PackageUtil.findPackageClass(quotePackage);
				for (String classPackage : list) {
					Class<?> clazz = Class.forName(classPackage);
					if (clazz.isAnnotationPresent(Table.class)) {
						clazzList.add(clazz);
					}
				}
			}
			getClassAnnotation();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after clazzList is complete, because getQuoted searches the whole list for
	 * referencing classes.
	 */
	private static void getClassAnnotation() {
		for (Class<?> clazz : clazzList) {
			// getDeclaredFields returns only this class's own fields, so annotations on superclass
			// fields are not seen.
			Field[] fields = clazz.getDeclaredFields();
			List<Field> quoteFieldList = getQuoteField(fields);
			quoteFieldList.add(getIdField(fields));
			QuoteContext quoteContext = new QuoteContext();
			QuoteProperties quoteProperties = new QuoteProperties();
			String tableName = getTableName(clazz);
			if (StringUtils.isNotBlank(tableName)) {
				quoteProperties.setTableName(tableName);
				quoteProperties.setFields(quoteFieldList);
				quoteContext.setQuote(quoteProperties);
				quoteContext.setList(getQuoted(clazz));
				quoteMap.put(clazz.getName(), quoteContext);
			}
		}
	}

	/**
	 * @param quoteClazz
	 *            被引用者类
	 */
	private static List<QuotedProperties> getQuoted(Class<?> quoteClazz) {
		// Scans every loaded entity, including quoteClazz itself, so a self-reference counts too.
		// An entity is included only if one of its @Quote fields names quoteClazz, and its delete
		// column is the last @DeletedField seen.
		List<QuotedProperties> returnList = new ArrayList<QuotedProperties>();
		for (Class<?> clazz : clazzList) {
			Field[] fields = clazz.getDeclaredFields();
			List<QuotedFieldProperties> quotedList = new ArrayList<QuotedFieldProperties>();
			QuotedFieldProperties deletedField = null;
			boolean isMate = false;
			for (Field field : fields) {
				if (field.isAnnotationPresent(Quote.class)) {
					Quote quote = field.getAnnotation(Quote.class);
					Class<?> quoteClass = quote.clazz();
					if (quoteClass.getName().equals(quoteClazz.getName())) {
						isMate = true;
						QuotedFieldProperties quotedFieldProperties = new QuotedFieldProperties();
						quotedFieldProperties.setField(field);
						quotedFieldProperties.setTargetFieldName(quote.field());
						quotedFieldProperties.setColumns(quote.column());
						// A DEFAULT entry anywhere in column() clears the whole array to null,
						// even when other values were listed.
						for (QuoteColumn quoteColumn : quote.column()) {
							if (quoteColumn.equals(QuoteColumn.DEFAULT)) {
								quotedFieldProperties.setColumns(null);
							}
						}
						// A matching @Quote field must also carry @Column; that column name is
						// what the query compares.
						Column column = field.getAnnotation(Column.class);
						quotedFieldProperties.setFieldName(column.name());
						quotedList.add(quotedFieldProperties);
					}
				}
				if (field.isAnnotationPresent(DeletedField.class)) {
					deletedField = new QuotedFieldProperties();
					Column column = field.getAnnotation(Column.class);
					deletedField.setFieldName(column.name());
					deletedField.setField(field);
				}
			}
			if (isMate) {
				QuotedProperties quotedProperties = new QuotedProperties();
				Table table = clazz.getAnnotation(Table.class);
				quotedProperties.setTableName(table.name());
				quotedProperties.setClassName(clazz.getSimpleName());
				quotedProperties.setList(quotedList);
				quotedProperties.setDeletedField(deletedField);
				returnList.add(quotedProperties);
			}
		}

		return returnList;
	}

	private static String getTableName(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		return table.name();
	}

	private static boolean isExistPackage() {
		if (StringUtils.isNotBlank(quotePackage)) {
			return true;
		}
		return false;
	}
}
