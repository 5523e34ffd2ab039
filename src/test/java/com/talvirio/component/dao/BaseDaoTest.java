/*
 * Exercises BaseDao in a rolled-back test transaction over three students: CRUD, counts and lists
 * by example, HQL with positional, list, map and object parameters, native SQL, LIKE helpers, and
 * the SQL generated for a pinyin sort function.
 */
package com.talvirio.component.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvirio.component.entity.Student;
import com.talvirio.component.utils.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.hibernate.hql.internal.ast.ASTQueryTranslatorFactory;
import org.hibernate.hql.spi.QueryTranslator;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class BaseDaoTest {

	@Resource
	private BaseDao<Student> studentDao;

	@Resource
	private SessionFactory sessionFactory;

	private Student zhang;

	private Student li;

	@Before
	public void setUp() {
		// Zhang San and Wang Wu are 20 and Li Si is 30; by name they sort Li Si, Wang Wu, Zhang
		// San, which the paging checks rely on.
		zhang = new Student("Zhang San", 20);
		studentDao.saveObject(zhang);
		li = new Student("Li Si", 30);
		studentDao.saveObject(li);
		studentDao.saveObject(new Student("Wang Wu", 20));
		// Flushing writes the inserts before the tests query, including through native SQL.
		studentDao.sessionFlush();
	}

	private List<String> names(List<?> list) {
		List<String> names = new ArrayList<String>();
		for (Object o : list) {
			// SQL rows without an entity class arrive as maps read under the key NAME; entity rows
			// give the name field.
			names.add(o instanceof Map ? (String) ((Map<?, ?>) o).get("NAME") : ((Student) o).name);
		}
		return names;
	}

	/**
	 * Flushing and then clearing the session makes the next read come from the database rather
	 * than from objects the session already holds.
	 */
	private void clear() {
		studentDao.sessionFlush();
		studentDao.getHibernateTemplate().clear();
	}

	@Test
	public void crud() {
		clear();
		assertEquals("Zhang San", studentDao.getObjectById(Student.class, zhang.id).name);
		assertNull(studentDao.getObjectById(Student.class, -1));
		// Read through the getter, not the field, because a lazily loaded Hibernate proxy fills
		// its state only when a method is called.
		assertEquals("Zhang San", studentDao.getObjectByIdOfLazy(Student.class, zhang.id).getName());

		Student s = studentDao.getObjectById(Student.class, zhang.id);
		s.age = 21;
		studentDao.updateObject(s);
		Student copy = new Student("Zhang Merged", 21);
		copy.id = zhang.id;
		studentDao.merge(copy);
		clear();
		assertEquals("Zhang Merged", studentDao.getObjectById(Student.class, zhang.id).name);
		// Clearing first means the session no longer holds a loaded Student with this id when the
		// detached copy is saved.
		clear();
		copy.name = "Zhang Again";
		studentDao.saveOrUpdateObjectAll(Arrays.asList(copy, new Student("Zhao Liu", 40)));
		clear();
		assertEquals(Arrays.asList("Zhang Again", "Li Si", "Wang Wu", "Zhao Liu"),
				names(studentDao.getObjectListByHql("from Student order by id", null)));

		studentDao.deleteObject(studentDao.getObjectById(Student.class, zhang.id));
		studentDao.deleteObjectById(Student.class, li.id);
		clear();
		assertEquals(2, studentDao.getAllObject(Student.class).size());
		studentDao.deleteObjectAll(studentDao.getAllObject("Student.all"));
		clear();
		assertTrue(studentDao.getAllObject(Student.class).isEmpty());
	}

	@Test
	public void byExample() {
		// The exact count needs an equal name, so zhang matches nothing, while the plain count
		// finds Zhang San by a case-insensitive partial match.
		assertEquals(0, studentDao.getObjectCountExact(Student.class, new Student("zhang", null), false));
		assertEquals(1, studentDao.getObjectCountExact(Student.class, new Student("Zhang San", null), false));
		assertEquals(1, studentDao.getObjectCount(Student.class, new Student("zhang", null), false));
		// null and zero properties are no condition
		Student none = new Student(null, 0);
		none.isDelete = 0;
		assertEquals(3, studentDao.getObjectCountExact(Student.class, none, false));
		assertEquals(3, studentDao.getObjectCount(Student.class, null, false));

		String[] orders = { "age", "name" };
		// Age descending, then name ascending, puts Li Si (30) first, then the two 20-year-olds by
		// name.
		assertEquals(Arrays.asList("Li Si", "Wang Wu", "Zhang San"), names(studentDao.getObjectListByConditionsExact(
				Student.class, null, orders, new String[] { "desc", "asc" }, false).getList()));
		// a style that is neither asc nor desc drops that column
		assertEquals(Arrays.asList("Zhang San", "Wang Wu", "Li Si"), names(studentDao.getObjectListByConditions(
				Student.class, null, orders, new String[] { "none", "desc" }, false).getList()));
		// AN matches Wang Wu and Zhang San by part of the name, and both come back in name order.
		Page<Student> page = studentDao.getObjectListByConditions(Student.class, new Student("AN", null), orders, null,
				false);
		assertEquals(2, page.getTotalRows());
		assertEquals(Arrays.asList("Wang Wu", "Zhang San"), names(page.getList()));

		String[] byName = { "name" };
		// With two rows a page, page 2 holds only Zhang San, who follows Li Si and Wang Wu.
		page = studentDao.getObjectListByConditions(Student.class, null, byName, null, 2, 2, false);
		assertEquals(3, page.getTotalRows());
		assertEquals(Arrays.asList("Zhang San"), names(page.getList()));
		// One row a page is asked for with page 5, but only two students are 20, so Page clamps to
		// page 2 with firstResult 1, giving Zhang San.
		page = studentDao.getObjectListByConditionsExact(Student.class, new Student(null, 20), byName, null, 1, 5, false);
		assertEquals(2, page.getTotalRows());
		assertEquals(2, page.getPageIndex());
		assertEquals(Arrays.asList("Zhang San"), names(page.getList()));
	}

	@Test
	public void hql() {
		// rows come in id order: the count rewrite keeps an "order by", which a count cannot take
		String hql = "select s from Student s where s.age = ?";
		assertEquals(2, studentDao.getObjectCountByHql(hql, 20, false));
		Page<Student> page = studentDao.getObjectListByHql(hql, 20, false);
		assertEquals(2, page.getTotalRows());
		assertEquals(Arrays.asList("Zhang San", "Wang Wu"), names(page.getList()));
		assertEquals(2, studentDao.getCountByHql("select count(*) from Student where age = ?", 20));

		assertEquals(Arrays.asList("Zhang San"), names(studentDao.getObjectListByHql("from Student where name = ?", "Zhang San")));
		// The list binds to :list in the in clause, and the literal condition drops Wang Wu.
		assertEquals(Arrays.asList("Li Si", "Zhang San"), names(studentDao.getObjectListDirectlyByHql(
				"from Student where age in (:list) and name <> 'Wang Wu' order by name", Arrays.asList(20, 30), false)));
		assertEquals(Arrays.asList("Li Si"), names(studentDao.getObjectListByHql("from Student where age = :age",
				Collections.singletonMap("age", 30))));
		assertEquals(Arrays.asList("Li Si"), names(studentDao.getObjectListByHql("from Student where name = :name",
				new Student("Li Si", null))));

		page = studentDao.getObjectListByHql("from Student", null, 2, 2, false);
		assertEquals(3, page.getTotalRows());
		assertEquals(Arrays.asList("Wang Wu"), names(page.getList()));
		String all = "from Student order by name";
		// The leading 10 is reported as the total even though three rows exist, and the list is
		// not cut down.
		page = studentDao.getObjectListByHql(10, all, null, false);
		assertEquals(10, page.getTotalRows());
		assertEquals(3, page.getList().size());
		// With a total of 10, page 2 of size 2 starts at index 2, where only Zhang San exists.
		page = studentDao.getObjectListByHql(10, all, 2, 2, null, false);
		assertEquals(10, page.getTotalRows());
		assertEquals(Arrays.asList("Zhang San"), names(page.getList()));

		String single = "select name from Student where age = ?";
		assertEquals("Li Si", studentDao.getSingeObjectByHql(single, 30, false));
		assertNull(studentDao.getSingeObjectByHql(single, 99, false));
	}

	@Test
	public void sql() {
		// Without an entity class, map rows come back; the two 20-year-olds come ordered by name.
		Page<Student> page = studentDao.getObjectListBySql("select NAME as name from T_STUDENT where AGE = ? order by NAME", 20);
		assertEquals(2, page.getTotalRows());
		assertEquals(Arrays.asList("Wang Wu", "Zhang San"), names(page.getList()));
		page = studentDao.getObjectListBySql(Student.class, "select * from T_STUDENT order by NAME", null);
		assertEquals(3, page.getTotalRows());
		assertEquals(Arrays.asList("Li Si", "Wang Wu", "Zhang San"), names(page.getList()));

		page = studentDao.getObjectListBySql("select NAME as name from T_STUDENT order by NAME", 2, 2, null);
		assertEquals(3, page.getTotalRows());
		assertEquals(Arrays.asList("Zhang San"), names(page.getList()));
		// One row a page, page 2, with age bound to 20: the second of Wang Wu and Zhang San.
		page = studentDao.getObjectListBySql(Student.class, "select * from T_STUDENT where AGE = ? order by NAME", 1, 2, 20);
		assertEquals(2, page.getTotalRows());
		assertEquals(Arrays.asList("Zhang San"), names(page.getList()));
	}

	@Test
	public void likePatterns() {
		String hql = "from Student where name like ? order by name";
		// The helpers place the wildcard around, before or after the value: an anywhere, names
		// ending in Wu, names starting with Li.
		assertEquals(Arrays.asList("Wang Wu", "Zhang San"), names(studentDao.getObjectListByHql(hql, SqlBuilder.LikeAllAndReplace("an"))));
		assertEquals(Arrays.asList("Wang Wu"), names(studentDao.getObjectListByHql(hql, SqlBuilder.LikeLeftAndReplace("Wu"))));
		assertEquals(Arrays.asList("Li Si"), names(studentDao.getObjectListByHql(hql, SqlBuilder.LikeRightAndReplace("Li"))));
	}

	@Test
	public void pinyinOrder() {
		// The query is compiled but not run, so the test can read the generated SQL and check that
		// SORT_SIMPLIFIED_CHINESE becomes NLSSORT with the pinyin sort.
		QueryTranslator translator = new ASTQueryTranslatorFactory().createQueryTranslator("pinyin",
				"from Student order by SORT_SIMPLIFIED_CHINESE(name)", Collections.emptyMap(),
				sessionFactory.unwrap(SessionFactoryImplementor.class), null);
		translator.compile(Collections.emptyMap(), false);
		String sql = translator.getSQLString();
		assertTrue(sql, sql.contains("order by NLSSORT(student0_.NAME,'NLS_SORT=SCHINESE_PINYIN_M')"));
	}
}
