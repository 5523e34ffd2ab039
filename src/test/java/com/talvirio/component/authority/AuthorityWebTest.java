/*
 * Stacks a web context from spring-mvc.xml on the injected root context and drives TestController
 * through MockMvc, with one mock session per test so that logins persist across calls. The tests
 * check permission answers, the permission tree, session storage, and the JSON code and message
 * produced for each exception type.
 */
package com.talvirio.component.authority;

import static org.junit.Assert.assertEquals;

import GTA.License.ProductCode;
import GTA.License.Register;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvirio.component.exception.AuthenticationException;
import com.talvirio.component.exception.AuthorizationException;
import com.talvirio.component.exception.BusinessException;
import com.talvirio.component.exception.LoginException;
import com.talvirio.component.exception.RegisterOnlineException;

import java.sql.SQLException;
import java.util.List;

import javax.annotation.Resource;

import org.hibernate.exception.ConstraintViolationException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.context.ApplicationContext;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.support.XmlWebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:applicationContext.xml")
public class AuthorityWebTest {

	@Resource
	private ApplicationContext root;

	private MockMvc mvc;

	/**
	 * JUnit creates a new instance for each test method, so every test starts with a fresh, empty
	 * session.
	 */
	private MockHttpSession session = new MockHttpSession();

	@Before
	public void setUp() {
		XmlWebApplicationContext context = new XmlWebApplicationContext();
		context.setParent(root);
		context.setServletContext(new MockServletContext());
		context.setConfigLocation("classpath:spring-mvc.xml");
		context.refresh();
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	private String call(String url) throws Exception {
		return mvc.perform(MockMvcRequestBuilders.get(url).session(session)).andReturn().getResponse()
				.getContentAsString();
	}

	private JSONObject answer(String url) throws Exception {
		return JSON.parseObject(call(url));
	}

	/**
	 * Sets the static TestController.toThrow, then requests /fail, so the controller throws
	 * exactly that exception.
	 */
	private JSONObject fail(Exception ex) throws Exception {
		TestController.toThrow = ex;
		return answer("/fail");
	}

	private void assertAnswer(int code, String msg, JSONObject answer) {
		assertEquals(code, answer.getIntValue("code"));
		assertEquals(msg, answer.getString("msg"));
	}

	@Test
	public void permissionCheck() throws Exception {
		// Each /login replaces the stored session, so the class permission alone later fails
		// /either, which accepts any one of its listed codes; account type 1 with no codes passes
		// /class.
		assertAnswer(3, "您没有权限", answer("/class"));
		call("/login?accountType=2&auths=theoretical_class");
		assertEquals("ok", call("/class"));
		assertAnswer(3, "您没有权限", answer("/either"));
		call("/login?accountType=2&auths=theoretical_teacher");
		assertEquals("ok", call("/either"));
		call("/login?accountType=1");
		assertEquals("ok", call("/class"));
	}

	@Test
	public void permissionTree() {
		List<AuthorityTree> tree = AuthorityCore.getAuthCodeList();
		// There are six nodes, one for each AuthCode constant; index 2 is theoretical, a top-level
		// node, and index 3 is its child.
		assertEquals(6, tree.size());
		AuthorityTree node = tree.get(3);
		assertEquals("theoretical_class", node.getId());
		assertEquals("理论班级", node.getName());
		assertEquals("theoretical", node.getpId());
		assertEquals("0", tree.get(2).getpId());
	}

	@Test
	public void userSession() throws Exception {
		// /whoami joins the account type and the loginCount attribute with a comma; /logout
		// removes both.
		assertEquals("none,null", call("/whoami"));
		call("/login?accountType=2");
		assertEquals("2,2", call("/whoami"));
		call("/logout");
		assertEquals("none,null", call("/whoami"));
	}

	@Test
	public void errorAnswers() throws Exception {
		// A BusinessException code passes through unchanged, and the message-only constructor's 0
		// is answered as 1.
		assertAnswer(7, "busy", fail(new BusinessException(7, "busy")));
		assertAnswer(1, "busy", fail(new BusinessException("busy")));
		assertAnswer(2, "who", fail(new AuthenticationException("who")));
		assertAnswer(3, "no", fail(new AuthorizationException("no")));
		// A constraint violation thrown directly and a real one from /duplicate both give -1 with
		// the fixed duplicate message; other exceptions give -1 with their own message.
		assertAnswer(-1, "系统已经存在该数据", fail(new ConstraintViolationException("dup", new SQLException(), "UK")));
		assertAnswer(-1, "系统已经存在该数据", answer("/duplicate"));
		assertAnswer(-1, "boom", fail(new IllegalStateException("boom")));

		JSONObject answer = fail(new RegisterOnlineException("unregistered"));
		assertAnswer(4, "unregistered", answer);
		assertEquals(Register.GetCode(ProductCode.PRODUCT_CODE), answer.getString("applyId"));

		call("/login?accountType=2");
		// After a login, a LoginException answers code 1 with msg as an object holding the message
		// and the session's loginCount of 2.
		answer = fail(new LoginException("wrong password"));
		assertEquals(1, answer.getIntValue("code"));
		JSONObject msg = answer.getJSONObject("msg");
		assertEquals("wrong password", msg.getString("msg"));
		assertEquals(2, msg.getIntValue("loginCount"));
	}
}
