package com.talvirio.component.authority;

import com.talvirio.metadata.enumeration.udf.AccountType;

import java.util.List;
import java.util.Map;

/**
 * <b>功能: 数据权限工具类</b>
 * <p>
 * 数据权限工具类
 * 判断用户账号级别及该账号级别对应的数据权限，校区、管理部门、学本单位等
 */
public class DataAuthorityUtils {

	/**
	 * Fragments for HQL where clauses. HQL_ALL matches every row and HQL_NONE matches none, so
	 * every builder returns a usable condition.
	 */
	private static final String CONNECTIVE = " AND ";
	private static final String HQL_ALL = " 1=1 ";
	private static final String HQL_NONE = " 1 != 1 ";

	/**
	 * <b>功能: 获取 用户归属校区列表</b>
	 * <p>
	 * 获取 用户归属校区列表
	 * 如果是超级管理员账号或者系统管理员账号，不做限制，返回null
	 *
	 * @return 校区列表，系统账号时为null
	 */
	public static List<String> getCampusList() {
		// Null here means unrestricted, not empty, so callers must not read null as no access.
		if(isSystemAccount())
			return null;
		return UserSessionContext.getUserSession().getDataAuthority().getCampus();
	}
	/**
	 * <b>功能: 判断 是否是系统账号</b>
	 * <p>
	 * 判断 是否是系统账号,超级管理员账号或者系统管理员账号
	 *
	 * @return true/false
	 */
	public static boolean isSystemAccount() {
		// Dereferences the session and user info directly, so a logged-in session is a
		// precondition.
		Integer accountType=UserSessionContext.getUserSession().getUserInfo().getAccountType();
		if(AccountType.SuperAdmin.getValue().equals(accountType)||
				AccountType.SystemAdmin.getValue().equals(accountType)) {
			return true;
		}
		return false;
	}

	/**
	 * <b>功能: 判断 是否是学生账号</b>
	 * <p>
	 * 判断 是否是学生账号
	 *
	 * @return true/false
	 */
	public static boolean isStudentAccount() {
		Integer accountType=UserSessionContext.getUserSession().getUserInfo().getAccountType();
		if(AccountType.Student.getValue().equals(accountType)) {
			return true;
		}
		return false;
	}

	/**
	 * <b>功能: 判断 是否是教务处账号</b>
	 * <p>
	 * 判断 是否是教务处账号
	 *
	 * @return true/false
	 */
	public static boolean isEducationAdministration() {
		return UserSessionContext.getUserSession().getIsEducationAdministration();
	}

	/**
	 * <b>功能: 获取 用户归属部门列表</b>
	 * <p>
	 * 获取 用户归属部门列表
	 * 如果是超级管理员账号或者系统管理员账号，不做限制，返回null
	 *
	 * @return departmentList 系统账号时为null
	 */
	public static List<String> getDepartmentList() {
		if(isSystemAccount())
			return null;
		return UserSessionContext.getUserSession().getDataAuthority().getDepartment();
	}

	/**
	 * <b>功能: 获取 用户归属学本单位列表</b>
	 * <p>
	 * 获取 用户归属学本单位列表
	 * 如果是超级管理员账号或者系统管理员账号，不做限制，返回null
	 *
	 * @return commencementUnitList 系统账号时为null
	 */
	public static List<String> getCommencementUnitList() {
		if(isSystemAccount())
			return null;
		return UserSessionContext.getUserSession().getDataAuthority().getCommencemmentUnit();
	}

	/**
	 * <b>功能: 获取 校区HQL</b>
	 * <p>
	 *
	 * @return 校区查询条件HQL 不为空
	 */
	public static String getCampusHql() {
		return getHql(getCampusList(), " campusId in:campusList ");
	}

	/**
	 * System accounts get 1=1. Others get the IN clause only when they own at least one id. An
	 * empty or null list yields 1 != 1, denying all rows instead of producing an empty IN.
	 */
	private static String getHql(List<String> param, String hql) {
		if(isSystemAccount())
			return HQL_ALL;
		if(param!=null&&param.size()!=0)
			return hql;
		else
			return HQL_NONE;
	}

	/**
	 * <b>功能: 获取 用户管理部门查询条件HQL</b>
	 * <p>
	 *
	 * @return 管理部门查询条件HQL 不为空
	 */
	public static String getDepartmentHql() {
		return getHql(getDepartmentList(), " departmentId in:departmentList ");
	}

	/**
	 * <b>功能: 获取 用户学本单位查询条件HQL</b>
	 * <p>
	 *
	 * @return 学本单位查询条件HQL 不为空
	 */
	public static String getCommencementUnitHql() {
		// Also filters departmentId, binding commencementUnitList. This name must match the key
		// put in getUserDataAuthority.
		return getHql(getCommencementUnitList(), " departmentId in:commencementUnitList ");
	}

	/**
	 * <b>功能: 根据需要获取用户数据权限类型的组合查询条件HQL</b>
	 * <p>
	 *
	 * @return String 不为空
	 */
	public static String getUserDataAuthority(Map<String,Object> param,DataAuthorityType... types) {
		// System accounts ignore types and leave param untouched.
		if(isSystemAccount())
			return HQL_ALL;
		// Starts with 1=1 so each type can be prefixed uniformly with AND. For example, CAMPUS
		// with campuses gives "( 1=1  AND  campusId in:campusList )".
		StringBuffer hql=new StringBuffer("(").append(HQL_ALL);
		for(DataAuthorityType type:types) {
			if(type==DataAuthorityType.CAMPUS) {
				List<String> list=getCampusList();
				if(list!=null&&list.size()>0) {
					hql.append(CONNECTIVE).append(getCampusHql());
					// The list is bound only when the clause naming it is appended, so the query
					// never references an unbound parameter. param must be non-null and mutable
					// for non-system accounts.
					param.put("campusList", list);
				}else
					hql.append(CONNECTIVE).append(HQL_NONE);
			}else if(type==DataAuthorityType.DEPARTMENT) {
				List<String> list=getDepartmentList();
				if(list!=null&&list.size()>0) {
					hql.append(CONNECTIVE).append(getDepartmentHql());
					param.put("departmentList", list);
				}else
					hql.append(CONNECTIVE).append(HQL_NONE);
			}else if(type==DataAuthorityType.COMMENCEMENT_UNIT) {
				List<String> list=getCommencementUnitList();
				if(list!=null&&list.size()>0) {
					hql.append(CONNECTIVE).append(getCommencementUnitHql());
					param.put("commencementUnitList", list);
				}else
					hql.append(CONNECTIVE).append(HQL_NONE);
			}
		}
		hql.append(")");
		return hql.toString();
	}

}
