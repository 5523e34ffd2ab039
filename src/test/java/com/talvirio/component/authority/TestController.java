/*
 * Spring MVC controller serving AuthorityWebTest. Its routes log in and out through
 * UserSessionContext, report the session, expose two routes guarded by @AuthorityValidate, throw a
 * chosen exception, and cause a duplicate save.
 */
package com.talvirio.component.authority;

import com.talvirio.component.dao.BaseDao;
import com.talvirio.component.entity.Campus;
import com.talvirio.metadata.enumeration.common.AuthCode;

import java.util.Arrays;

import javax.annotation.Resource;

import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TestController {

	/**
	 * Set by the test before each /fail request; it is static, so every request shares it.
	 */
	static Exception toThrow;

	@Resource
	private BaseDao<Campus> campusDao;

	@RequestMapping("/login")
	@ResponseBody
	public String login(Integer accountType, String[] auths) {
		UserInfo userInfo = new UserInfo();
		userInfo.setAccountType(accountType);
		UserSession userSession = new UserSession();
		userSession.setUserInfo(userInfo);
		// /login?accountType=1 sends no auths, which leaves the permission list null.
		userSession.setUserAuths(auths == null ? null : Arrays.asList(auths));
		UserSessionContext.setUserSession(userSession);
		// /whoami echoes this attribute, and the LoginException answer reports it as loginCount.
		UserSessionContext.setAttribute("loginCount", 2);
		return "ok";
	}

	@RequestMapping("/whoami")
	@ResponseBody
	public String whoami() {
		UserSession userSession = UserSessionContext.getUserSession();
		// With no session the account part reads none; a missing attribute concatenates as null.
		return (userSession == null ? "none" : userSession.getUserInfo().getAccountType()) + ","
				+ UserSessionContext.getAttribute("loginCount");
	}

	@RequestMapping("/logout")
	@ResponseBody
	public String logout() {
		UserSessionContext.removeUserSession();
		UserSessionContext.removeAttribute("loginCount");
		return "ok";
	}

	@RequestMapping("/class")
	@ResponseBody
	@AuthorityValidate(AuthCode.THEORETICAL_CLASS)
	public String theoreticalClass() {
		return "ok";
	}

	@RequestMapping("/either")
	@ResponseBody
	@AuthorityValidate({ AuthCode.SYSTEM, AuthCode.THEORETICAL_TEACHER })
	public String either() {
		return "ok";
	}

	@RequestMapping("/fail")
	public void fail() throws Exception {
		throw toThrow;
	}

	@RequestMapping("/duplicate")
	@Transactional
	public void duplicate() {
		campusDao.saveObject(new Campus("D1", "DUP"));
		campusDao.saveObject(new Campus("D2", "DUP"));
	}
}
