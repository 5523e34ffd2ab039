/*
 * Checks DataAuthorityUtils against a stored session: restricted Student accounts get their lists,
 * list-parameter HQL fragments and an AND-joined condition, while SystemAdmin gets null lists and
 * 1=1. The last test runs a condition as real HQL. The test transaction rolls back the saved rows.
 */
package com.talvirio.component.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvirio.component.dao.BaseDao;
import com.talvirio.component.entity.Student;
import com.talvirio.metadata.enumeration.udf.AccountType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
@Transactional
public class DataAuthorityUtilsTest {

	@Resource
	private BaseDao<Student> studentDao;

	@Before
	public void setUp() {
		// Binds a mock request to the current thread so code looking up the current request finds
		// one; tearDown unbinds it after each test.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
	}

	@After
	public void tearDown() {
		RequestContextHolder.resetRequestAttributes();
	}

	/**
	 * Builds and stores a full session; the education-administration flag is true only for
	 * SystemAdmin.
	 */
	private void login(AccountType accountType, List<String> campus, List<String> department, List<String> units) {
		UserInfo userInfo = new UserInfo();
		userInfo.setAccountType(accountType.getValue());
		DataAuthority dataAuthority = new DataAuthority();
		dataAuthority.setCampus(campus);
		dataAuthority.setDepartment(department);
		dataAuthority.setCommencemmentUnit(units);
		UserSession userSession = new UserSession();
		userSession.setUserInfo(userInfo);
		userSession.setDataAuthority(dataAuthority);
		userSession.setIsEducationAdministration(accountType == AccountType.SystemAdmin);
		UserSessionContext.setUserSession(userSession);
	}

	@Test
	public void restrictedAccount() {
		List<String> campus = Arrays.asList("C1");
		login(AccountType.Student, campus, Arrays.asList("D1"), Arrays.asList("U1"));
		assertEquals(campus, DataAuthorityUtils.getCampusList());
		assertEquals(Arrays.asList("D1"), DataAuthorityUtils.getDepartmentList());
		assertEquals(Arrays.asList("U1"), DataAuthorityUtils.getCommencementUnitList());
		// For a restricted account each fragment names a list parameter, and the commencement-unit
		// fragment also filters on departmentId.
		assertEquals(" campusId in:campusList ", DataAuthorityUtils.getCampusHql());
		assertEquals(" departmentId in:departmentList ", DataAuthorityUtils.getDepartmentHql());
		assertEquals(" departmentId in:commencementUnitList ", DataAuthorityUtils.getCommencementUnitHql());
		assertTrue(DataAuthorityUtils.isStudentAccount());
		assertFalse(DataAuthorityUtils.isEducationAdministration());

		Map<String, Object> param = new HashMap<String, Object>();
		// Asking for every type joins the fragments after 1=1 with AND inside parentheses and adds
		// the three lists to param under their names.
		assertEquals("( 1=1  AND  campusId in:campusList  AND  departmentId in:departmentList  AND  departmentId in:commencementUnitList )",
				DataAuthorityUtils.getUserDataAuthority(param, DataAuthorityType.values()));
		assertEquals(3, param.size());
		assertEquals(Arrays.asList("U1"), param.get("commencementUnitList"));

		// An empty department list and a null unit list both become the always-false 1 != 1 and
		// add no parameter, so the query matches no rows instead of dropping the filter.
		login(AccountType.Student, campus, Collections.<String>emptyList(), null);
		assertEquals(" 1 != 1 ", DataAuthorityUtils.getDepartmentHql());
		param.clear();
		assertEquals("( 1=1  AND  1 != 1  AND  1 != 1 )",
				DataAuthorityUtils.getUserDataAuthority(param, DataAuthorityType.DEPARTMENT, DataAuthorityType.COMMENCEMENT_UNIT));
		assertTrue(param.isEmpty());
	}

	@Test
	public void systemAccount() {
		// A SystemAdmin gets null lists even though campus C1 is passed, and the combined
		// condition is a bare 1=1 with no parameters.
		login(AccountType.SystemAdmin, Arrays.asList("C1"), null, null);
		assertNull(DataAuthorityUtils.getCampusList());
		assertNull(DataAuthorityUtils.getDepartmentList());
		assertNull(DataAuthorityUtils.getCommencementUnitList());
		assertEquals(" 1=1 ", DataAuthorityUtils.getCampusHql());
		Map<String, Object> param = new HashMap<String, Object>();
		assertEquals(" 1=1 ", DataAuthorityUtils.getUserDataAuthority(param, DataAuthorityType.CAMPUS));
		assertTrue(param.isEmpty());
		assertFalse(DataAuthorityUtils.isStudentAccount());
		assertTrue(DataAuthorityUtils.isEducationAdministration());
	}

	@Test
	public void conditionRunsAsHql() {
		for (String campusId : Arrays.asList("C1", "C2")) {
			// Student's first constructor argument is the name, so campusId is set afterwards; one
			// row is saved for C1 and one for C2.
			Student student = new Student(campusId, 20);
			student.campusId = campusId;
			studentDao.saveObject(student);
		}
		login(AccountType.Student, Arrays.asList("C1"), null, null);
		Map<String, Object> param = new HashMap<String, Object>();
		// The condition is spliced into real HQL, with param supplying campusList, so only the C1
		// student comes back.
		String hql = "from Student where " + DataAuthorityUtils.getUserDataAuthority(param, DataAuthorityType.CAMPUS);
		List<Student> list = studentDao.getObjectListByHql(hql, param);
		assertEquals(1, list.size());
		assertEquals("C1", list.get(0).campusId);
	}
}
