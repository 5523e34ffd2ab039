/*
 * Checks KeyManager's key formats without Spring: an upper-case prefix is joined to each argument
 * with underscores, as in DICTIONARY_A_B for A and B, while the reader, write and lock keys are
 * fixed strings.
 */
package com.talvirio.component.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyManagerTest {

	@Test
	public void keys() {
		assertEquals("DICTIONARY_A_B", KeyManager.getDictionaryKey("A", "B"));
		assertEquals("THEORETICAL_CLASS_1", KeyManager.getTheoreticalClassKey("1"));
		assertEquals("THEORETICAL_TEACHER_1", KeyManager.getTheoreticalTeacherKey("1"));
		assertEquals("THEORETICAL_STARTCLASSPLAN_1", KeyManager.getTheoreticalStartclassplanKey("1"));
		assertEquals("THEORETICAL_UPDATE_1", KeyManager.getTheoreticalUpdateKey("1"));
		assertEquals("THEORETICAL_ADD_1", KeyManager.getTheoreticalAddKey("1"));
		assertEquals("READER", KeyManager.getReaderKey());
		assertEquals("WRITE", KeyManager.getWriteKey());
		assertEquals("THEORETICAL_LOCK", KeyManager.getTheoreticalLockKey());
	}
}
