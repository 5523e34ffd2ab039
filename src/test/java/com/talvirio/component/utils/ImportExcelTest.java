/*
 * Builds a workbook in memory, in both the xlsx and xls formats, and checks that ImportExcel turns
 * its rows into Applicant beans through their @ExcelField annotations. Values are converted to
 * each field's type and blank rows are skipped. Rule failures are written as text into the bean's
 * message field, and the import carries on. The tests also cover header matching against the
 * annotations, input from a file or a stream, and that the file is closed afterwards.
 */
package com.talvirio.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvirio.component.annotation.ExcelField;
import com.talvirio.metadata.enumeration.common.ImportRule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.management.UnixOperatingSystemMXBean;

public class ImportExcelTest {

	public static class Applicant {
		@ExcelField(name = "姓名", notNull = true, rule = ImportRule.NAME)
		private String name;
		@ExcelField(name = "手机", rule = ImportRule.MOBILE)
		private String mobile;
		@ExcelField(name = "年龄", messageFor = "")
		private Integer age;
		@ExcelField(name = "班号", messageFor = "")
		private int classNo;
		@ExcelField(name = "学号", messageFor = "")
		private Long number;
		@ExcelField(name = "分数", messageFor = "")
		private Double score;
		@ExcelField(name = "权重", messageFor = "")
		private Float weight;
		@ExcelField(name = "入学", messageFor = "")
		private Date enrolled;
		@ExcelField(name = "学费", messageFor = "")
		private BigDecimal fee;
		@ExcelField(name = "在校")
		private String active;
		/**
		 * Has no annotation and no setter, yet the import fills it with the row's joined rule
		 * messages and leaves it null when every rule passes.
		 */
		private String message;

		public void setName(String name) { this.name = name; }
		public void setMobile(String mobile) { this.mobile = mobile; }
		public void setAge(Integer age) { this.age = age; }
		public void setClassNo(int classNo) { this.classNo = classNo; }
		public void setNumber(Long number) { this.number = number; }
		public void setScore(Double score) { this.score = score; }
		public void setWeight(Float weight) { this.weight = weight; }
		public void setEnrolled(Date enrolled) { this.enrolled = enrolled; }
		public void setFee(BigDecimal fee) { this.fee = fee; }
		public void setActive(String active) { this.active = active; }
	}

	private static final String[] HEADER = { "姓名", "手机", "年龄", "班号", "学号", "分数", "权重", "入学", "学费", "在校" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void row(Sheet sheet, CellStyle dateStyle, Object... values) {
		// Rows are added without gaps, so the physical row count is the index of the next row.
		Row row = sheet.createRow(sheet.getPhysicalNumberOfRows());
		for (int i = 0; i < values.length; i++) {
			Object value = values[i];
			Cell cell = row.createCell(i);
			if (value instanceof String) {
				cell.setCellValue((String) value);
			} else if (value instanceof Number) {
				cell.setCellValue(((Number) value).doubleValue());
			} else if (value instanceof Boolean) {
				cell.setCellValue((Boolean) value);
			} else if (value instanceof Date) {
				// A spreadsheet stores a date as a number, and only the date format marks the cell
				// as a date.
				cell.setCellValue((Date) value);
				cell.setCellStyle(dateStyle);
			}
		}
	}

	/** A title row, the header row, then data: one full row, one blank, two that break the rules. */
	private static byte[] workbook(Workbook workbook, String... header) throws Exception {
		CellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat(workbook.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
		Sheet sheet = workbook.createSheet();
		row(sheet, null, "报名表", "", "", "", "", "", "", "", "", "");
		// The cast passes the header array as the varargs array itself rather than as one single
		// value.
		row(sheet, null, (Object[]) header);
		// classNo and number are left empty to check that they import as 0; the fee 12 is replaced
		// below by a formula.
		row(sheet, dateStyle, "张三", 13800138000d, 12, null, null, -12.5, 1.5, new GregorianCalendar(2020, 0, 2).getTime(), 12, true);
		// Two empty cells make a blank row, which the import skips.
		row(sheet, null, null, null);
		row(sheet, null, null, "123");
		// 51 characters, one more than the length the expected message allows.
		row(sheet, null, StringUtils.repeat("长", 51));
		// A second sheet holding only the first two header cells at row 0, imported later from
		// index 1.
		row(workbook.createSheet(), null, "姓名", "手机");
		// a computed fee, with its result stored as a spreadsheet program saves it
		sheet.getRow(2).getCell(8).setCellFormula("6*2");
		workbook.getCreationHelper().createFormulaEvaluator().evaluateAll();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		return out.toByteArray();
	}

	@Test
	public void sheetToBeans() throws Exception {
		File file = folder.newFile("applicants.xlsx");
		OutputStream out = new FileOutputStream(file);
		out.write(workbook(new XSSFWorkbook(), HEADER));
		out.close();
		// Sheet 0 with data read from row 2 on, past the title and header; rows 2, 4 and 5 give
		// the three beans.
		List<Applicant> list = new ImportExcel<Applicant>().sheetToBeans(file, 0, 2, Applicant.class);
		assertEquals(3, list.size());
		Applicant applicant = list.get(0);
		assertEquals("张三", applicant.name);
		// The mobile cell is numeric, yet it comes back as plain digits with no decimal part or
		// exponent.
		assertEquals("13800138000", applicant.mobile);
		assertEquals(Integer.valueOf(12), applicant.age);
		assertEquals(0, applicant.classNo);
		assertEquals(Long.valueOf(0), applicant.number);
		assertEquals(Double.valueOf(-12.5), applicant.score);
		assertEquals(Float.valueOf(1.5f), applicant.weight);
		assertEquals(new GregorianCalendar(2020, 0, 2).getTime(), applicant.enrolled);
		// The fee cell holds a formula, and the bean gets its result 12.
		assertEquals(new BigDecimal("12"), applicant.fee);
		assertEquals("true", applicant.active);
		assertNull(applicant.message);

		// Messages for one row follow field order and are joined with a comma.
		assertEquals("姓名不能为空,手机格式不正确", list.get(1).message);
		assertEquals("姓名长度应在1到50个字符之间", list.get(2).message);
		// the second sheet has another column count; the file is closed after each import
		File copy = new File(folder.getRoot(), "copy.xlsx");
		Files.copy(file.toPath(), copy.toPath());
		// Open descriptors are counted before and after the second import; equal counts show that
		// it released the file.
		long open = openFiles();
		assertTrue(new ImportExcel<Applicant>().sheetToBeans(copy, 1, 0, Applicant.class).isEmpty());
		assertEquals(open, openFiles());
	}

	private static long openFiles() {
		// The cast works only on a JVM whose operating system bean implements the Unix interface.
		return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
	}

	@Test
	public void xlsStreamAndTemplate() throws Exception {
		byte[] xls = workbook(new HSSFWorkbook(), HEADER);
		// The xls bytes go in as a stream and yield the same three rows as the xlsx file.
		List<Applicant> list = new ImportExcel<Applicant>().sheetToBeans(new ByteArrayInputStream(xls), 0, 2, Applicant.class);
		assertEquals(3, list.size());
		assertEquals("13800138000", list.get(0).mobile);

		ImportExcel<Applicant> importExcel = new ImportExcel<Applicant>();
		// The built sheet's header matches the annotation names, so the template check passes.
		assertTrue(importExcel.validataTemlate(new ByteArrayInputStream(xls), Applicant.class));
		String[] other = HEADER.clone();
		// Renaming the last header cell from 在校 breaks the match.
		other[9] = "备注";
		InputStream is = new ByteArrayInputStream(workbook(new XSSFWorkbook(), other));
		assertFalse(importExcel.validataTemlate(is, Applicant.class));
	}
}
