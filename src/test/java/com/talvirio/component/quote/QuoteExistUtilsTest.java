/*
 * Checks QuoteExistUtils.isExist against rows saved through Hibernate inside a transaction that
 * the Spring runner rolls back after each test. setUp saves four campuses, a live student pointing
 * at C1, a deleted student pointing at C3 and a teacher pointing at code K2. Lookups take an
 * entity, a bare value or a list, and deleted rows are expected not to count as references.
 */
package com.talvirio.component.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvirio.component.entity.Campus;
import com.talvirio.component.entity.Student;
import com.talvirio.component.entity.Teacher;
import com.talvirio.component.exception.BusinessException;
import com.talvirio.metadata.enumeration.common.IsDelete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.orm.hibernate5.HibernateTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class QuoteExistUtilsTest {

	@Resource
	private HibernateTemplate hibernateTemplate;

	private Campus byStudent = new Campus("C1", "K1");

	private Campus byTeacher = new Campus("C2", "K2");

	private Campus byDeleted = new Campus("C3", "K3");

	private Campus free = new Campus("C4", "K4");

	@Before
	public void setUp() {
		for (Campus campus : Arrays.asList(byStudent, byTeacher, byDeleted, free)) {
			hibernateTemplate.save(campus);
		}
		student("C1", IsDelete.NotDeleted);
		student("C3", IsDelete.Deleted);
		Teacher teacher = new Teacher();
		teacher.campusCode = "K2";
		teacher.studentId = 1;
		hibernateTemplate.save(teacher);
		// The flush sends the pending inserts to the database inside the still-open transaction
		// before any lookup runs.
		hibernateTemplate.flush();
	}

	private void student(String campusId, IsDelete isDelete) {
		Student student = new Student("S", 20);
		student.campusId = campusId;
		student.isDelete = isDelete.getValue();
		hibernateTemplate.save(student);
	}

	@Test
	public void isExistByEntity() {
		assertTrue(QuoteExistUtils.isExist(byStudent, Campus.class));
		assertTrue(QuoteExistUtils.isExist(byTeacher, Campus.class));
		assertFalse(QuoteExistUtils.isExist(byDeleted, Campus.class));
		assertFalse(QuoteExistUtils.isExist(free, Campus.class));
	}

	@Test
	public void isExistByValue() {
		assertTrue(QuoteExistUtils.isExist("C1", Campus.class));
		// K2 is a code rather than an id and still matches, because Teacher quotes Campus by its
		// code field.
		assertTrue(QuoteExistUtils.isExist("K2", Campus.class));
		assertFalse(QuoteExistUtils.isExist("C3", Campus.class));
		assertFalse(QuoteExistUtils.isExist(" ", Campus.class));
	}

	@Test
	public void isExistByList() {
		Map<Campus, Boolean> map = QuoteExistUtils.isExist(Arrays.asList(free, byStudent), Campus.class);
		// The map must keep the input order, so its keys and values are compared as lists: free
		// maps to false and byStudent to true.
		assertEquals(Arrays.asList(free, byStudent), new ArrayList<Campus>(map.keySet()));
		assertEquals(Arrays.asList(false, true), new ArrayList<Boolean>(map.values()));
	}

	@Test
	public void unreferencedTableAndFailingQuery() {
		// No entity here carries a @Quote pointing at Teacher, so there is nothing to match and
		// the result is false.
		assertFalse(QuoteExistUtils.isExist(new Teacher(), Teacher.class));
		try {
			// STUDENT_ID is a number column
			QuoteExistUtils.isExist("not a number", Student.class);
			fail();
		} catch (BusinessException e) {
		}
	}

	@Test
	public void packageScanReadsJarsAndSubpackages() {
		// Statement sits in the model subpackage inside the JUnit jar, so the scan must descend
		// into subpackages and read jar entries.
		assertTrue(PackageUtil.findPackageClass("org.junit.runners").contains("org.junit.runners.model.Statement"));
	}
}
