/*
 * Maps seven office, PDF and image file kinds to their lowercase extensions, such as XLSX to
 * .xlsx.
 */
package com.talvirio.metadata.enumeration.filesystem;

/**
 * <b>功能: 文件类型</b>
 * <p>
 * 文件类型，含扩展名前的点
 */
public enum FileInfoType {

	XLS(".xls"),
	XLSX(".xlsx"),
	DOC(".doc"),
	DOCX(".docx"),
	PDF(".pdf"),
	JPG(".jpg"),
	PNG(".png");

	private String type;

	private FileInfoType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
