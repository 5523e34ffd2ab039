/*
 * Student entity in T_STUDENT with a generated id, a campus reference and a soft-delete flag; the
 * named query Student.all selects every row with the HQL text from Student.
 */
package com.talvirio.component.entity;

import com.talvirio.component.quote.DeletedField;
import com.talvirio.component.quote.Quote;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "T_STUDENT")
@NamedQuery(name = "Student.all", query = "from Student")
public class Student {
	@Id
	@GeneratedValue
	@Column(name = "ID")
	public Integer id;

	@Column(name = "NAME")
	public String name;

	@Column(name = "AGE")
	public Integer age;

	@Quote(clazz = Campus.class, field = "id")
	@Column(name = "CAMPUS_ID")
	public String campusId;

	/**
	 * A row whose flag holds IsDelete.Deleted is not counted as a reference, as the campus C3 case
	 * in QuoteExistUtilsTest expects.
	 */
	@DeletedField
	@Column(name = "IS_DELETE")
	public Integer isDelete;

	public Student() {
	}

	public Student(String name, Integer age) {
		this.name = name;
		this.age = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
