/*
 * Returns a file name's extension with its dot, as in ".PDF" from "a.PDF", only when some
 * FileInfoType type matches it ignoring case; otherwise null.
 */
package com.talvirio.component.utils;

import com.talvirio.metadata.enumeration.filesystem.FileInfoType;

public class FileUtil {
	public static String getFileType(String fileName) {
		int dotIndex = fileName.lastIndexOf(".");
		// 没有扩展名时无法识别类型
		if (dotIndex < 0) {
			return null;
		}
		String extension = fileName.substring(dotIndex);
		for (FileInfoType fileInfoType : FileInfoType.values()) {
			if (fileInfoType.getType().equalsIgnoreCase(extension)){
				return extension;
			}
		}
		return null;
	}
}
