/*
 * getFileType is expected to return the last dot's suffix with the dot and case kept, and null for
 * txt or a dotless name.
 */
package com.talvirio.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FileUtilTest {

	@Test
	public void getFileType() {
		assertEquals(".XLSX", FileUtil.getFileType("a.b.XLSX"));
		assertEquals(".pdf", FileUtil.getFileType("report.pdf"));
		assertNull(FileUtil.getFileType("a.txt"));
		assertNull(FileUtil.getFileType("README"));
	}
}
