/*
 * Teacher entity in T_TEACHER holding three references: a campus by code, a campus by id and a
 * student by its numeric id, so Teacher quotes both Campus and Student.
 */
package com.talvirio.component.entity;

import com.talvirio.component.quote.Quote;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "T_TEACHER")
public class Teacher {
	@Id
	@GeneratedValue
	@Column(name = "ID")
	public Integer id;

	@Quote(clazz = Campus.class, field = "code")
	@Column(name = "CAMPUS_CODE")
	public String campusCode;

	@Quote(clazz = Campus.class, field = "id")
	@Column(name = "CAMPUS_ID")
	public String campusId;

	@Quote(clazz = Student.class, field = "id")
	@Column(name = "STUDENT_ID")
	public Integer studentId;
}
