/*
 * JPA entity for T_CAMPUS whose string id is set by the caller, not generated; the no-argument
 * constructor lets the persistence provider create instances.
 */
package com.talvirio.example.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "T_CAMPUS")
public class Campus {
	@Id
	@Column(name = "ID")
	private String id;

	@Column(name = "NAME")
	private String name;

	public Campus() {
	}

	public Campus(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
