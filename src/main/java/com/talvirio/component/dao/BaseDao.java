/*
 * Generic Hibernate data-access base class: each method runs its work through the
 * HibernateTemplate that Spring injects and that injectHibernateTemplate hands to the parent after
 * construction. The query-by-example methods turn a filled-in entity into criteria, matching
 * strings either exactly or as case-insensitive substrings. The HQL and SQL methods bind their
 * arguments through setQueryParameters. Most paging methods first derive a count query from the
 * given text and run it for the total. They then run the real query, windowed when asked by a Page
 * built from a limit, an index and that total, and return both in the Page.
 */
package com.talvirio.component.dao;

import com.talvirio.component.utils.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.springframework.orm.hibernate5.HibernateCallback;
import org.springframework.orm.hibernate5.HibernateTemplate;
import org.springframework.orm.hibernate5.support.HibernateDaoSupport;

public class BaseDao<T> extends HibernateDaoSupport {

	/**
	 * Holds the bean named hibernateTemplate only until injectHibernateTemplate hands it to
	 * HibernateDaoSupport; every other method reads the template back through
	 * super.getHibernateTemplate().
	 */
	private HibernateTemplate myHibernateTemplate;

	@Resource(name = "hibernateTemplate")
	public void setMyHibernateTemplate(HibernateTemplate hibernateTemplate) {
		this.myHibernateTemplate = hibernateTemplate;
	}

	@PostConstruct
	public void injectHibernateTemplate() {
		super.setHibernateTemplate(myHibernateTemplate);
	}

	/**
	 * Copies the state of entity onto the persistent instance with the same identifier in the
	 * session, loading it if needed, and returns that managed instance; the argument itself stays
	 * detached, so callers must keep using the return value.
	 */
	public Object merge(final Object entity) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Object>() {

			public Object doInHibernate(Session session)
					throws HibernateException {

				return session.merge(entity);
			}

		});
	}

	/**
	 * Queries the session or database at once and returns null when no row has this id.
	 */
	public T getObjectById(Class<T> entityClass, Serializable id) {
		return super.getHibernateTemplate().get(entityClass, id);
	}

	/**
	 * Returns a proxy without querying; a missing row only shows up, as an exception, when the
	 * proxy is first initialised, which needs an open session.
	 */
	public T getObjectByIdOfLazy(Class<T> entityClass, Serializable id) {
		return super.getHibernateTemplate().load(entityClass, id);
	}

	public void saveObject(T entity) {
		super.getHibernateTemplate().save(entity);
	}

	/**
	 * Builds HQL from the fully qualified class name, so a class a.b.User gives "from a.b.User",
	 * and binds no parameters.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getAllObject(Class<T> entityClass) {
		return (List<T>) super.getHibernateTemplate().find(new StringBuilder("from ").append(entityClass.getName()).toString(), new Object[0]);
	}

	/**
	 * queryName names a mapped named query; it is run with no parameters, so it must declare none.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getAllObject(String queryName) {
		return (List<T>) super.getHibernateTemplate().findByNamedQuery(queryName, new Object[0]);
	}

	public void updateObject(T entity) {
		super.getHibernateTemplate().update(entity);
	}

	/**
	 * Issues one saveOrUpdate per element in iteration order; an empty collection does nothing.
	 */
	public void saveOrUpdateObjectAll(Collection<T> entities) {
		for (T entity : entities) {
			super.getHibernateTemplate().saveOrUpdate(entity);
		}
	}

	public void deleteObject(T entity) {
		super.getHibernateTemplate().delete(entity);
	}

	/**
	 * Loads the row with get first and passes the result to delete, so this costs a select before
	 * the delete.
	 */
	public void deleteObjectById(Class<T> entityClass, Serializable id) {
		super.getHibernateTemplate().delete(getObjectById(entityClass, id));
	}
	
	public void deleteObjectAll(Collection<T> entities) {
		super.getHibernateTemplate().deleteAll(entities);
	}
	
	/**
	 * Pushes the session's pending inserts, updates and deletes to the database now; the returned
	 * 0 only satisfies the callback type and is discarded.
	 */
	public void sessionFlush(){
		super.getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			
			@Override
			public Integer doInHibernate(Session session) throws HibernateException {
				session.flush();
				return 0;
			}

		});

	}

	/**
	 * 获得总数
	 * 
	 * @param hql
	 *            hibernate查询语句
	 * @param args
	 *            查询参数
	 * @return 记录条数
	 */
	public int getCountByHql(final String hql, final Object args) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(
					Session session) throws HibernateException {

				// Unlike getObjectCountByHql, hql is run as given, so it must itself be a count
				// query; its single result is turned into text and parsed, which works whichever
				// number type the count comes back as.
				Query query = session.createQuery(hql);
				setQueryParameters(query, args);
				int row = Integer.parseInt(query.setCacheable(false)
						.uniqueResult().toString());

				return row;
			}

		});
	}

	/**
	 * Counts rows matching obj as an example: properties that are null or numeric zero are left
	 * out, and string properties are compared with like but no wildcards, so they must match the
	 * whole stored value. A null obj counts every row of entityClass.
	 */
	public int getObjectCountExact(final Class<T> entityClass, final T obj, final boolean cacheable) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			
			public Integer doInHibernate(Session session) throws HibernateException {

				Criteria criteria = session.createCriteria(entityClass);
				
				if (obj != null) {

					Example example = Example.create(obj);

					example.enableLike(MatchMode.EXACT);
					example.excludeNone();
					example.excludeZeroes();
					criteria.add(example);
				}

				// The rowCount projection makes uniqueResult a single Long, which is narrowed to
				// int.
				criteria.setProjection(Projections.rowCount());
				return ((Long)criteria.setCacheable(cacheable).uniqueResult()).intValue();
			}

		});
	}

	/**
	 * Same as getObjectCountExact except that string properties match anywhere and ignore case, so
	 * name "ab" in obj matches a stored "xABy".
	 */
	public int getObjectCount(final Class<T> entityClass, final T obj, final boolean cacheable) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			
			public Integer doInHibernate(Session session) throws HibernateException {

				Criteria criteria = session.createCriteria(entityClass);
				
				if (obj != null) {

					Example example = Example.create(obj);
					
					example.enableLike(MatchMode.ANYWHERE);
					example.excludeNone();
					example.excludeZeroes();
					example.ignoreCase();
					criteria.add(example);
				}

				criteria.setProjection(Projections.rowCount());
				return ((Long)criteria.setCacheable(cacheable).uniqueResult()).intValue();
			}

		});
	}

	/**
	 * Returns every matching row, unpaged, sorted by orders; the total comes from a separate
	 * getObjectCountExact call with the same example and cacheable flag.
	 */
	public Page<T> getObjectListByConditionsExact(final Class<T> entityClass, final T obj,final String[] orders,final String[] orderStyles, final boolean cacheable) {
        
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			
			public Page<T> doInHibernate(Session session) throws HibernateException {    

				Criteria criteria = session.createCriteria(entityClass);
				
				if (obj != null) {

					Example example = Example.create(obj);

					example.enableLike(MatchMode.EXACT);
					example.excludeNone();
					example.excludeZeroes();
					criteria.add(example);
				}
				
				// 查詢排序
				if (orders != null) {

					// orders and orderStyles are read in parallel by index: with orderStyles null
					// every property sorts ascending; otherwise an entry other than exactly "asc"
					// or "desc" adds no ordering for that property, and an orderStyles shorter
					// than orders throws ArrayIndexOutOfBoundsException.
					for (int i = 0; i < orders.length; i++) {
                         
						if (orderStyles == null) {
							
							criteria.addOrder(Order.asc(orders[i]));
							
						} else if ("asc".equals(orderStyles[i])) {
							
							criteria.addOrder(Order.asc(orders[i]));
							
						} else if ("desc".equals(orderStyles[i])) {
							
							criteria.addOrder(Order.desc(orders[i]));
						}
					}
				}
				
				int row = getObjectCountExact(entityClass,obj,cacheable);
				// Only the total is passed to the Page constructor; the list stored in it is the
				// complete result.
				Page<T> page = new Page<T>(row);
				page.setTotalRows(row);
				page.setList(criteria.setCacheable(cacheable).list());
				return page;
			}

		});
	}

	/**
	 * Unpaged like-matching variant: string example properties match as substrings ignoring case,
	 * as in getObjectCount, which supplies the total.
	 */
	public Page<T> getObjectListByConditions(final Class<T> entityClass, final T obj,final String[] orders,final String[] orderStyles, final boolean cacheable) {
		
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			
			public Page<T> doInHibernate(Session session) throws HibernateException {    

				Criteria criteria = session.createCriteria(entityClass);
				
				if (obj != null) {

					Example example = Example.create(obj);

					example.enableLike(MatchMode.ANYWHERE);
					example.excludeNone();
					example.excludeZeroes();
					example.ignoreCase();
					criteria.add(example);
				}
				
				// 查詢排序
				if (orders != null) {

					// For example orders {"name","age"} with orderStyles {"desc","x"} sorts by
					// name descending and leaves age out of the ordering.
					for (int i = 0; i < orders.length; i++) {
                         
						if (orderStyles == null) {
							
							criteria.addOrder(Order.asc(orders[i]));
							
						} else if ("asc".equals(orderStyles[i])) {
							
							criteria.addOrder(Order.asc(orders[i]));
							
						} else if ("desc".equals(orderStyles[i])) {
							
							criteria.addOrder(Order.desc(orders[i]));
						}
					}
				}
				
				
				int row = getObjectCount(entityClass,obj,cacheable);
				Page<T> page = new Page<T>(row);
				page.setTotalRows(row);
				page.setList(criteria.setCacheable(cacheable).list());
				return page;
			}

		});
	}

	/**
	 * Paged like-matching variant: the total is counted first because the Page built from limit,
	 * firstResult and that total supplies the first row offset and the maximum number of rows
	 * fetched.
	 */
	public Page<T> getObjectListByConditions(final Class<T> entityClass, final T obj, final String[] orders,final String[] orderStyles, final int limit,final int firstResult,final boolean cacheable) {
       
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			
			public Page<T> doInHibernate(Session session) throws HibernateException {    

				Criteria criteria = session.createCriteria(entityClass);
				
				if (obj != null) {

					Example example = Example.create(obj);
					example.enableLike(MatchMode.ANYWHERE);
					example.excludeNone();
					example.excludeZeroes();
					example.ignoreCase();
					criteria.add(example);
				}
				
				int row = getObjectCount(entityClass, obj,cacheable);
				// The window is read back from the Page rather than taken from limit and
				// firstResult directly.
				Page<T> page = new Page<T>(limit,firstResult,row);
				criteria.setMaxResults(page.getMaxResults());
				criteria.setFirstResult(page.getFirstResult());
				// 查詢排序
				if (orders != null) {

					for (int i = 0; i < orders.length; i++) {
                         
						if (orderStyles == null) {
							
							criteria.addOrder(Order.asc(orders[i]));
							
						} else if ("asc".equals(orderStyles[i])) {
							
							criteria.addOrder(Order.asc(orders[i]));
							
						} else if ("desc".equals(orderStyles[i])) {
							
							criteria.addOrder(Order.desc(orders[i]));
						}
					}
				}
				
				criteria.setMaxResults(page.getMaxResults());
				criteria.setFirstResult(page.getFirstResult());

				page.setTotalRows(row);
				page.setList(criteria.setCacheable(cacheable).list());
				return page;
			}

		});
	}

	/**
	 * Paged exact-matching variant; the window comes from the Page built from limit, firstResult
	 * and the exact count.
	 */
	public Page<T> getObjectListByConditionsExact(final Class<T> entityClass, final T obj,final String[] orders, final String[] orderStyles, final int limit,final int firstResult,final boolean cacheable) {

		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {

			@SuppressWarnings("unchecked")
			public Page<T> doInHibernate(Session session)
					throws HibernateException {

				Criteria criteria = session.createCriteria(entityClass);

				if (obj != null) {

					Example example = Example.create(obj);

					example.enableLike(MatchMode.EXACT);
					example.excludeNone();
					example.excludeZeroes();
					criteria.add(example);
				}
				
				int row = getObjectCountExact(entityClass, obj,cacheable);
				
				Page<T> page = new Page<T>(limit,firstResult,row);
				
				criteria.setMaxResults(page.getMaxResults());
				criteria.setFirstResult(page.getFirstResult());
				// 查詢排序
				if (orders != null) {

					for (int i = 0; i < orders.length; i++) {

						if (orderStyles == null) {

							criteria.addOrder(Order.asc(orders[i]));

						} else if ("asc".equals(orderStyles[i])) {

							criteria.addOrder(Order.asc(orders[i]));

						} else if ("desc".equals(orderStyles[i])) {

							criteria.addOrder(Order.desc(orders[i]));
						}
					}
				}

				page.setTotalRows(getObjectCountExact(entityClass, obj,cacheable));
				page.setList(criteria.setCacheable(cacheable).list());
				return page;
			}

		});
	}
	
	/**
	 * Runs the given HQL for the full list and a count query derived from it for the total,
	 * binding args to both.
	 */
	public Page<T> getObjectListByHql(final String hql, final Object args, final boolean cacheable) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			@Override
			public Page<T> doInHibernate(Session session)
					throws HibernateException {
				// The count query keeps everything from the first lowercase "from" on, so "select
				// u from User u where u.age > ?" becomes "select count(*) from User u where u.age
				// > ?"; without a lowercase "from", indexOf gives -1 and substring throws
				// StringIndexOutOfBoundsException.
				String totalRows_hql = new StringBuilder("select count(*) ").append(hql.substring(hql.indexOf("from"))).toString();
				Query query = session.createQuery(totalRows_hql);
				setQueryParameters(query, args);
				// count(*) comes back as a Long; toString plus parseInt narrows it to int,
				// throwing NumberFormatException for a total above Integer.MAX_VALUE.
				int row = Integer.parseInt(query.setCacheable(cacheable).uniqueResult().toString());

				query = session.createQuery(hql);
				setQueryParameters(query, args);
				@SuppressWarnings("unchecked")
				List<T> list = query.setCacheable(cacheable).list();
				Page<T> page = new Page<T>(row);
				page.setTotalRows(row);
				page.setList(list);
				return page;
			}
		});
	}

	/**
	 * Paged HQL: pageIndex, not a row offset, is passed with limit and the total to Page, whose
	 * first result and max results window the list query; pageIndex is also stored on the returned
	 * page.
	 */
	public Page<T> getObjectListByHql(final String hql, final Object args, final int limit,final int pageIndex, final boolean cacheable) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			public Page<T> doInHibernate(Session session) throws HibernateException {
				String totalRows_hql = new StringBuilder("select count(*) ").append(hql.substring(hql.indexOf("from"))).toString();
				Query query = session.createQuery(totalRows_hql);
				setQueryParameters(query, args);
				
				// 总记录数
				int row = Integer.parseInt(query.setCacheable(cacheable).uniqueResult().toString());

				// 创建分页对象
				Page<T> page = new Page<T>(limit, pageIndex, row);
				query = session.createQuery(hql);
				setQueryParameters(query, args);
				query.setFirstResult(page.getFirstResult());
				query.setMaxResults(page.getMaxResults());
				@SuppressWarnings("unchecked")
				List<T> list = query.setCacheable(cacheable).list();
				page.setTotalRows(row);
				page.setList(list);
				page.setPageIndex(pageIndex);
				return page;
			}
		});
	}
	
	/**
	 * Uses the caller's count as the total instead of running a count query; a null count throws
	 * NullPointerException when it is unboxed.
	 */
	public Page<T> getObjectListByHql(final Integer count,final String hql, final Object args, final boolean cacheable) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			public Page<T> doInHibernate(Session session) throws HibernateException {

				int row = count;
				// 设置查询条件
				Query query = session.createQuery(hql);

				setQueryParameters(query, args);
				@SuppressWarnings("unchecked")
				List<T> list = query.setCacheable(cacheable).list();
				Page<T> page = new Page<T>(row);
				page.setTotalRows(row);
				page.setList(list);
				return page;
			}
		});
	}

	/**
	 * Paged form of the caller-counted query; unlike the other paged HQL methods, args comes after
	 * limit and firstResult in the parameter list.
	 */
	public Page<T> getObjectListByHql(final Integer count, final String hql,final int limit, final int firstResult, final Object args,final boolean cacheable) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			public Page<T> doInHibernate(Session session) throws HibernateException {
				int row = count;

				// 设置查询条件
				Query query = session.createQuery(hql);
				setQueryParameters(query, args);

				// 创建分页对象
				Page<T> page = new Page<T>(limit, firstResult, row);
				query.setFirstResult(page.getFirstResult());
				query.setMaxResults(page.getMaxResults());
				@SuppressWarnings("unchecked")
				List<T> list = query.setCacheable(cacheable).list();
				page.setTotalRows(row);
				page.setList(list);
				return page;

			}
		});
	}

	/**
	 * Uses the same "from" cut as getObjectListByHql to count what hql would return, so "from User
	 * where age > ?" becomes "select count(*) from User where age > ?".
	 */
	public int getObjectCountByHql(final String hql, final Object args,final boolean cacheable) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Integer>() {
			public Integer doInHibernate(Session session) throws HibernateException {
				String totalRows_hql = new StringBuilder("select count(*) ").append(hql.substring(hql .indexOf("from"))).toString();
				Query query = session.createQuery(totalRows_hql);
				setQueryParameters(query, args);
				int row = Integer.parseInt(query.setCacheable(cacheable)
						.uniqueResult().toString());

				return row;
			}
		});
	}

	/**
	 * uniqueResult gives null when nothing matches and throws NonUniqueResultException when more
	 * than one row does.
	 */
	public Object getSingeObjectByHql(final String hql, final Object args,final boolean cacheable){
		return super.getHibernateTemplate().execute(new HibernateCallback<Object>() {

			public Object doInHibernate(Session session) throws HibernateException {
				 
				Query query = session.createQuery(hql);
				setQueryParameters(query, args);
				return query.setCacheable(cacheable).uniqueResult(); 
			}

		});
	}
	
	/**
	 * args binds as follows: an Integer or String to the positional parameter 0, a List to the named
	 * parameter "list", a Map by its keys, and any other object by its bean properties.
	 */
	private void setQueryParameters(Query query,Object args){
		// With null args nothing is bound, so the query must then have no parameters.
		if(args != null){
			if(args instanceof Integer || args instanceof String){
				// Position 0 is the first positional placeholder, so only single-parameter queries
				// fit this branch.
				query.setParameter(0, args);
			}else if(args instanceof List){
				// The query must declare a named parameter :list for the elements to expand into.
				query.setParameterList("list", (List<?>)args);
			}else if(args instanceof Map){
				// Each map key binds to the named parameter of the same name.
				query.setProperties((Map<?,?>)args);
			}
			else
				query.setProperties(args);
		}
	}
	
	/**
	 * Same as getObjectListDirectlyByHql but leaves the query cache setting untouched.
	 */
	@SuppressWarnings("unchecked")
	public List<T> getObjectListByHql(final String hql, final Object args){
		return super.getHibernateTemplate().execute(new HibernateCallback<List<T>>() {

			public List<T> doInHibernate(Session session) throws HibernateException {
				 
				Query query = session.createQuery(hql);
				setQueryParameters(query, args);
				return query.list();
			}

		});
	}
	
	@SuppressWarnings("unchecked")
	public List<T> getObjectListDirectlyByHql(final String hql, final Object args, final boolean cacheable){
		return super.getHibernateTemplate().execute(new HibernateCallback<List<T>>() {

			public List<T> doInHibernate(Session session) throws HibernateException {
				Query query = session.createQuery(hql);
				setQueryParameters(query, args);
				return query.setCacheable(cacheable).list();
			}

		});
	}
	
	/**
	 * Native SQL, unpaged: ALIAS_TO_ENTITY_MAP makes each row a Map from column alias to value,
	 * even though the list is typed List<T>.
	 */
	public Page<T> getObjectListBySql(final String sql, final Object args) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			@Override
			public Page<T> doInHibernate(Session session)
					throws HibernateException {
				String totalRows_sql = "select count(*) as count ";
				// The count query takes the text from the first "from" up to the first "order by",
				// so "select a, b from t where a = ? order by b" becomes "select count(*) as count
				// from t where a = ? "; both words are only found in lowercase.
				if(sql.indexOf("order by") >-1){
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"),sql.indexOf("order by"))).toString();
				}else{
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"))).toString();
				}
				
				SQLQuery query = session.createSQLQuery(totalRows_sql);
				// Declaring the alias count as INTEGER makes uniqueResult return an Integer
				// instead of a database-specific numeric type.
				query.addScalar("count", StandardBasicTypes.INTEGER);
				setQueryParameters(query, args);
				int row = Integer.parseInt(query.uniqueResult().toString());

				query = session.createSQLQuery(sql);
				setQueryParameters(query, args);
				query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				@SuppressWarnings("unchecked")
				List<T> list = query.list();
				Page<T> page = new Page<T>(row);
				page.setTotalRows(row);
				page.setList(list);
				return page;
			}
		});
	}
	
	/**
	 * Same counting as the map variant, but addEntity maps each row onto entityClass, so sql must
	 * select the columns that entity maps.
	 */
	public Page<T> getObjectListBySql(final Class<T> entityClass,final String sql, final Object args) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			@Override
			public Page<T> doInHibernate(Session session)
					throws HibernateException {
				String totalRows_sql = "select count(*) as count ";
				if(sql.indexOf("order by") >-1){
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"),sql.indexOf("order by"))).toString();
				}else{
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"))).toString();
				}
				SQLQuery query = session.createSQLQuery(totalRows_sql);
				setQueryParameters(query, args);
				query.addScalar("count", StandardBasicTypes.INTEGER);

				int row = Integer.parseInt(query.uniqueResult().toString());
				query = session.createSQLQuery(sql);
				setQueryParameters(query, args);
				query.addEntity(entityClass);
				@SuppressWarnings("unchecked")
				List<T> list = query.list();
				Page<T> page = new Page<T>(row);
				page.setTotalRows(row);
				page.setList(list);
				return page;
			}
		});
	}

	/**
	 * Paged map-returning SQL: the Page built from limit, pageIndex and the total windows the row
	 * query.
	 */
	public Page<T> getObjectListBySql(final String sql, final int limit, final int pageIndex, final Object args) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			@Override
			public Page<T> doInHibernate(Session session)
					throws HibernateException {
				String totalRows_sql = "select count(*) as count ";
				if(sql.indexOf("order by") >-1){
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"),sql.indexOf("order by"))).toString();
				}else{
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"))).toString();
				}
				SQLQuery query = session.createSQLQuery(totalRows_sql);
				setQueryParameters(query, args);
				query.addScalar("count", StandardBasicTypes.INTEGER);

				int row = Integer.parseInt(query.uniqueResult().toString());
			
				Page<T> page = new Page<T>(limit, pageIndex, row);
				query = session.createSQLQuery(sql);
				setQueryParameters(query, args);
				query.setFirstResult(page.getFirstResult());
				query.setMaxResults(page.getMaxResults());
				query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				@SuppressWarnings("unchecked")
				List<T> list = query.list();
				page.setTotalRows(row);
				page.setList(list);
				return page;
			}
		});
	}
	
	/**
	 * Paged entity-returning SQL, combining the window of the previous method with addEntity.
	 */
	public Page<T> getObjectListBySql(final Class<T> entityClass, final String sql, final int limit, final int pageIndex,final Object args) {
		return super.getHibernateTemplate().execute(new HibernateCallback<Page<T>>() {
			@Override
			public Page<T> doInHibernate(Session session)
					throws HibernateException {
				String totalRows_sql = "select count(*) as count ";
				if(sql.indexOf("order by") >-1){
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"),sql.indexOf("order by"))).toString();
				}else{
					totalRows_sql = new StringBuilder(totalRows_sql).append(sql.substring(sql.indexOf("from"))).toString();
				}
				SQLQuery query = session.createSQLQuery(totalRows_sql);
				setQueryParameters(query, args);
				
				query.addScalar("count", StandardBasicTypes.INTEGER);
				
				int row = Integer.parseInt(query.uniqueResult().toString());
				query = session.createSQLQuery(sql);
				setQueryParameters(query, args);
				
				Page<T> page = new Page<T>(limit, pageIndex, row);
				query.setFirstResult(page.getFirstResult());
				query.setMaxResults(page.getMaxResults());
				query.addEntity(entityClass);
				@SuppressWarnings("unchecked")
				List<T> list = query.list();
				page.setTotalRows(row);
				page.setList(list);
				return page;
			}
		});
	}
}
