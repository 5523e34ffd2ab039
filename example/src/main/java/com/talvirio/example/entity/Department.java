/*
 * JPA entity for T_DEPARTMENT with a database-generated Integer id, which stays null until the
 * entity is saved, and a campusId that @Quote declares as a reference to the id field of Campus.
 */
package com.talvirio.example.entity;

import com.talvirio.component.quote.Quote;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "T_DEPARTMENT")
public class Department {
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private Integer id;

	@Column(name = "NAME")
	private String name;

	@Quote(clazz = Campus.class, field = "id")
	@Column(name = "CAMPUS_ID")
	private String campusId;

	public Department() {
	}

	public Department(String name, String campusId) {
		this.name = name;
		this.campusId = campusId;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
