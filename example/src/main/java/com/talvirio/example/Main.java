/*
 * Starts the Spring context from applicationContext.xml and stores two campuses and four
 * departments in one transaction. It then pages the north campus's departments through BaseDao and
 * checks whether the south campus is referenced before and after its only department is deleted.
 * Finally it prints the permission tree. The DAOs and the transaction manager all come from that
 * one context, which the finally block closes even when a step throws.
 */
package com.talvirio.example;

import com.talvirio.component.authority.AuthorityCore;
import com.talvirio.component.authority.AuthorityTree;
import com.talvirio.component.dao.BaseDao;
import com.talvirio.component.quote.QuoteExistUtils;
import com.talvirio.component.utils.Page;
import com.talvirio.example.entity.Campus;
import com.talvirio.example.entity.Department;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * <b>功能: 示例程序</b>
 * <p>
 * 按Web应用的方式加载Spring配置，使用BaseDao分页查询、QuoteExistUtils引用检查和权限树
 */
public class Main {

	/**
	 * getBean with BaseDao.class returns a raw BaseDao, so assigning it to BaseDao<Campus> and
	 * BaseDao<Department> is an unchecked conversion.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("applicationContext.xml");
		try {
			final BaseDao<Campus> campusDao = context.getBean("campusDao", BaseDao.class);
			final BaseDao<Department> departmentDao = context.getBean("departmentDao", BaseDao.class);
			TransactionTemplate transaction = new TransactionTemplate(context.getBean(PlatformTransactionManager.class));

			// Campus ids are given here rather than generated, so departments can use
			// north.getId() and south.getId() before anything is saved.
			final Campus north = new Campus("N", "North Campus");
			final Campus south = new Campus("S", "South Campus");
			final Department music = new Department("Music", south.getId());
			transaction.executeWithoutResult(status -> {
				campusDao.saveObject(north);
				campusDao.saveObject(south);
				departmentDao.saveObject(new Department("Mathematics", north.getId()));
				departmentDao.saveObject(new Department("Physics", north.getId()));
				departmentDao.saveObject(new Department("Chemistry", north.getId()));
				departmentDao.saveObject(music);
			});

			// Three saved departments belong to the north campus, so getTotalRows counts all three
			// while getList holds only the page picked by the two numeric arguments.
			Page<Department> page = departmentDao.getObjectListByHql("from Department where campusId = ?", north.getId(), 2, 1, false);
			System.out.println("Departments of " + north.getName() + ": " + page.getTotalRows() + ", page " + page.getPageIndex() + ":");
			for (Department department : page.getList()) {
				System.out.println("  " + department.getId() + " " + department.getName());
			}

			System.out.println(south.getName() + " referenced: " + QuoteExistUtils.isExist(south, Campus.class));
			// Music is the only department pointing at the south campus; deleting it in its own
			// transaction commits the removal before the second check runs.
			transaction.executeWithoutResult(status -> departmentDao.deleteObject(music));
			System.out.println(south.getName() + " referenced after deleting " + music.getName() + ": " + QuoteExistUtils.isExist(south, Campus.class));

			System.out.println("Permission tree (parent -> code name):");
			for (AuthorityTree node : AuthorityCore.getAuthCodeList()) {
				System.out.println("  " + node.getpId() + " -> " + node.getId() + " " + node.getName());
			}
		} finally {
			context.close();
		}
	}
}
