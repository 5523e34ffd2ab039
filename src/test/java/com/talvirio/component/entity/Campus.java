/*
 * Campus entity mapped to T_CAMPUS, keyed by a string id and carrying a unique code; Student and
 * Teacher columns point at these fields through @Quote.
 */
package com.talvirio.component.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "T_CAMPUS")
public class Campus {
	@Id
	@Column(name = "ID")
	public String id;

	@Column(name = "CODE", unique = true)
	public String code;

	public Campus() {
	}

	public Campus(String id, String code) {
		this.id = id;
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}
}
