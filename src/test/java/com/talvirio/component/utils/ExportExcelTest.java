/*
 * Exercises ExportExcel on a template workbook that setUp writes to a temporary file before each
 * test. Person and Item supply columns through @ExcelExport. readBack writes the workbook to bytes
 * and parses it again, so checks see the saved form, and texts turns a row into the strings a
 * spreadsheet would display. The tests cover headers, value formatting, widths and heights, sheets
 * chosen by name or index, added cells and a drop-down validation.
 */
package com.talvirio.component.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talvirio.component.annotation.ExcelExport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportExcelTest {

	/**
	 * Six annotated fields give six columns in declaration order; hidden has no annotation and is
	 * not exported, and note stays null.
	 */
	public static class Person {
		@ExcelExport(name = "姓名", width = 256 * 10)
		private String name;
		@ExcelExport(name = "年龄")
		private Integer age;
		@ExcelExport(name = "在校")
		private Boolean active;
		@ExcelExport(name = "生日")
		private java.util.Date birthday;
		@ExcelExport(name = "登记")
		private GregorianCalendar registered;
		@ExcelExport(name = "备注")
		private String note;
		private String hidden = "hidden";

		Person(String name, Boolean active) {
			this.name = name;
			this.age = 20;
			this.active = active;
			this.registered = new GregorianCalendar(2020, 0, 2, 3, 4, 5);
			this.birthday = registered.getTime();
		}
	}

	public static class Item {
		@ExcelExport(name = "编号")
		private String code = "A1";
		@ExcelExport(name = "数量")
		private Integer count = 3;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private List<Person> persons = Arrays.asList(new Person("张三", true), new Person("李四", false));

	private String template;

	@Before
	public void setUp() throws Exception {
		XSSFWorkbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("模板");
		// The template's only sheet has text in rows 0 and 1, so new sheets come after it and
		// added cells must keep that text.
		sheet.createRow(0).createCell(0).setCellValue("标题");
		sheet.createRow(1).createCell(0).setCellValue("说明");
		File file = folder.newFile("template.xlsx");
		OutputStream out = new FileOutputStream(file);
		workbook.write(out);
		out.close();
		template = file.getPath();
	}

	private static String[] texts(Row row) {
		// getLastCellNum is one past the last cell index, and DataFormatter renders a missing cell
		// as an empty string, so gaps show as empty entries.
		String[] texts = new String[row.getLastCellNum()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = new DataFormatter().formatCellValue(row.getCell(i));
		}
		return texts;
	}

	private static XSSFWorkbook readBack(ExportExcel<?> export) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		export.getWorkbook().write(out);
		return new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
	}

	@Test
	public void createSheet() throws Exception {
		ExportExcel<Person> export = new ExportExcel<Person>(template);
		export.createSheet("名单", persons, Person.class);
		XSSFSheet sheet = readBack(export).getSheetAt(1);
		assertEquals("名单", sheet.getSheetName());
		assertArrayEquals(new String[] { "姓名", "年龄", "在校", "生日", "登记", "备注" }, texts(sheet.getRow(0)));
		// Booleans are written as 是 or 否, a Date with the day only, a calendar with the time as
		// well, and the null note as an empty cell.
		assertArrayEquals(new String[] { "张三", "20", "是", "2020-01-02", "2020-01-02 03:04:05", "" }, texts(sheet.getRow(1)));
		assertEquals("否", texts(sheet.getRow(2))[2]);
		assertEquals(256 * 10, sheet.getColumnWidth(0));
		// Age gives no width in its annotation, so it takes the default of 256 * 20.
		assertEquals(256 * 20, sheet.getColumnWidth(1));
		assertEquals("@", sheet.getRow(1).getCell(1).getCellStyle().getDataFormatString());
	}

	@Test
	public void sheetsByIndex() throws Exception {
		ExportExcel<Person> export = new ExportExcel<Person>(template);
		// Index 0 renames the template sheet and writes into it; index 5 lies past the last sheet,
		// so 追加 is appended and ends up at index 1.
		export.createSheet("改名", 0, persons, Person.class);
		export.createSheet("追加", 5, persons, Person.class);
		assertEquals("改名", export.getSheet(0).getSheetName());
		assertEquals("姓名", texts(export.getSheet(0).getRow(0))[0]);
		assertEquals(6, export.getSheet("追加").getRow(2).getLastCellNum());
		assertEquals(1, export.getWorkbook().getSheetIndex("追加"));

		// The header goes to row 0 and data starts at row 2, so the second person lands on row 3.
		export.setSheetData("数据", 0, 2, persons, Person.class);
		XSSFSheet sheet = export.getSheet("数据");
		assertEquals("姓名", texts(sheet.getRow(0))[0]);
		assertEquals("李四", texts(sheet.getRow(3))[0]);
		// setData picks the sheet by index and puts the first person, not a header, on row 4.
		export.setData(1, 4, persons, Person.class);
		assertEquals("张三", texts(export.getSheet("追加").getRow(4))[0]);
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void twoClassesEachWithItsOwnColumns() throws Exception {
		// The second argument sets the data row height in points, checked below on row 1 of the
		// Item sheet.
		ExportExcel export = new ExportExcel(template, 30);
		export.createSheet("人员", persons, Person.class);
		export.createSheet("物品", Arrays.asList(new Item()), Item.class);
		XSSFSheet sheet = readBack(export).getSheet("物品");
		assertArrayEquals(new String[] { "编号", "数量" }, texts(sheet.getRow(0)));
		assertArrayEquals(new String[] { "A1", "3" }, texts(sheet.getRow(1)));
		assertEquals(30, sheet.getRow(1).getHeightInPoints(), 0);
	}

	@Test
	public void addCellAndValidation() throws Exception {
		ExportExcel<Person> export = new ExportExcel<Person>(template);
		XSSFSheet sheet = export.getSheet(0);
		// Row 0 already exists, so the cell joins it without clearing 标题, and 3000 becomes the
		// width of column 2.
		export.addCell(sheet, 0, 2, "新增", 3000);
		// Row 6 does not exist yet and is created, while row 5 stays absent.
		export.addCell(sheet, 6, 0, "末行", 3000);
		// After the list come first row, last row, first column and last column, all zero-based:
		// rows 1 to 9 in column 2 give C2:C10.
		export.setHSSFValidation(sheet, new String[] { "是", "否" }, 1, 9, 2, 2);
		sheet = readBack(export).getSheetAt(0);
		assertArrayEquals(new String[] { "标题", "", "新增" }, texts(sheet.getRow(0)));
		assertEquals("末行", texts(sheet.getRow(6))[0]);
		assertEquals(3000, sheet.getColumnWidth(2));
		assertNull(sheet.getRow(5));
		XSSFDataValidation validation = sheet.getDataValidations().get(0);
		assertEquals(1, sheet.getDataValidations().size());
		assertArrayEquals(new String[] { "是", "否" }, validation.getValidationConstraint().getExplicitListValues());
		assertEquals("C2:C10", validation.getRegions().getCellRangeAddress(0).formatAsString());
	}
}
