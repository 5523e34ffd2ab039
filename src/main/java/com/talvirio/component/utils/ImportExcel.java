package com.talvirio.component.utils;

import com.talvirio.component.annotation.ExcelField;
import com.talvirio.metadata.enumeration.common.ImportRule;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * 导入Excel的基础类，外部类调用sheetToBeans方法
 *
 * @param <T>
 */
public class ImportExcel<T> {

	private static final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 读取Excel，映射成javabean集合.调用sheetToBeans(Workbook wb, int sheetIndex, int headerRowSpan, Class<T>
	 * beanClass)
	 *
	 * @param file        excel文件
	 * @param sheetIndex  sheet的序号
	 * @param headerRowSpan 表头占用的行数
	 * @param beanClass   javabean类型
	 * @return 映射成javabean的对象
	 * @throws Exception
	 */
	public List<T> sheetToBeans(File file, int sheetIndex, int headerRowSpan, Class<T> beanClass) throws Exception {
		// Opened read-only, so closing the workbook releases the file and leaves it as it was.
		Workbook wb = WorkbookFactory.create(file, null, true);
		try {
			return sheetToBeans(wb, sheetIndex, headerRowSpan, beanClass);
		} finally {
			wb.close();
		}
	}

	/**
	 * 读取Excel，映射成javabean集合.调用sheetToBeans(Workbook wb, int sheetIndex, int headerRowSpan, Class<T>
	 * beanClass)
	 *
	 * @param is          excel的流文件
	 * @param sheetIndex  sheet的序号
	 * @param headerRowSpan 表头占用的行数
	 * @param beanClass   javabean类型
	 * @return 映射成javabean的对象
	 * @throws Exception
	 */
	public List<T> sheetToBeans(InputStream is, int sheetIndex, int headerRowSpan, Class<T> beanClass) throws Exception {
		// The stream is closed here once the sheet has been mapped and validated, and also when
		// reading fails. A failure to close is printed and does not discard the beans.
		try {
			Workbook wb = WorkbookFactory.create(is);
			return sheetToBeans(wb, sheetIndex, headerRowSpan, beanClass);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将excel文件映射成java对象
	 *
	 * @param wb
	 * @param sheetIndex
	 * @param headerRowSpan
	 * @param beanClass
	 * @return
	 * @throws Exception
	 */
	private List<T> sheetToBeans(Workbook wb, int sheetIndex, int headerRowSpan, Class<T> beanClass)
			throws Exception {
		List<T> beans = new ArrayList<T>();// 返回值
		Sheet sheet = wb.getSheetAt(sheetIndex);// 获取sheet
		int cellNum = 0;// 列数
		boolean isFieldObtained = false;
		// The column count comes from row 0 alone; getLastCellNum is the last cell index plus one.
		// If row 0 is absent, cellNum stays 0, every row counts as empty, and the result is an
		// empty list.
		if (sheet.getRow(0) != null) {// 获取列数
			cellNum = sheet.getRow(0).getLastCellNum();
		}
		// Only rows that exist in the sheet are iterated, so the header skip counts existing rows,
		// not sheet row numbers.
		for (Row row : sheet) {// 遍历每一行
			if (headerRowSpan > 0) {// 跳过header占用的行
				if (!isFieldObtained) {
					isFieldObtained = true;
				}
				headerRowSpan--;
				continue;
			}
			List<Object> rowData = new ArrayList<Object>();
			int iEmptyCount = 0;
			for (int i = 0; i < cellNum; i++) {// 遍历列
				Cell cell = row.getCell(i, Row.RETURN_BLANK_AS_NULL);// 获取第index列的单元格
				Object cellValue = null;
				if (cell == null) {
					iEmptyCount++;
					rowData.add(cellValue);
				} else {
					cellValue = getCellValue(cell);
					rowData.add(cellValue);
				}
			}
			// Columns map by position to the annotated fields in declaration order. A row is
			// dropped without notice when the column count differs from the field count, or when
			// every cell is blank.
			List<String> fieldNames = getFieldByClass(beanClass);
			// 列数与字段数一致且不是空行时才映射
			if (cellNum == fieldNames.size() && iEmptyCount != cellNum) {
				beans.add(mapRow(beanClass, rowData, fieldNames));
			}
		}
		// Validation does not throw. Messages are written into each bean's messageFor field.
		validateBeans(beans, beanClass);
		return beans;
	}

	public void validateBeans(List<T> list, Class<T> clazz) throws IllegalArgumentException, IllegalAccessException {
		for (T bean : list) {
			validateBean(bean, clazz);
		}
	}

	public void validateBean(T bean, Class<T> clazz)
			throws IllegalArgumentException, IllegalAccessException {
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			if (field.isAnnotationPresent(ExcelField.class)) {
				ExcelField annotation = field.getAnnotation(ExcelField.class);
				String fieldName = annotation.name();
				String messageFor = annotation.messageFor();
				// A field is checked only when its annotation has a non-blank name and its
				// messageFor names a field declared on the same class. The value is cast to
				// String, so a checked field must hold a String or null.
				if (StringUtils.isNotBlank(messageFor) && existField(fields, messageFor) &&  StringUtils.isNotBlank(fieldName)) {
					// 可以设置错误信息
					field.setAccessible(true);
					// 获取字段值
					String value = (String) field.get(bean);
					// 非空验证
					if (annotation.notNull() && StringUtils.isBlank(value)) {
						setMessageToField(fieldName + "不能为空", fields, messageFor, bean);
					}
					ImportRule[] rule = annotation.rule();
					for (ImportRule importRule : rule) {
						//验证长度
						int maxlength = importRule.getMaxLength();
						int minlength = importRule.getMinLength();
						// A bound of -1 turns the length check off. Blank values skip this check
						// and the regex check; only notNull reports them.
						if (maxlength != -1 && minlength != -1 && StringUtils.isNotBlank(value)) {
							if (value.length() > maxlength || value.length() < minlength) {
								setMessageToField(fieldName + importRule.getMessage(), fields, messageFor, bean);
							}
						}
						//验证正则
						String regex = importRule.getRegex();
						if (StringUtils.isNotBlank(value) && StringUtils.isNotBlank(regex) && !StringUtil.isMatch(regex, value)) {
							setMessageToField(fieldName + importRule.getMessage(), fields, messageFor, bean);
						}
					}
				}
			}
		}
	}

	/**
	 * Messages accumulate comma-separated: an existing "A" plus "B" becomes "A,B".
	 */
	public void setMessageToField(String message, Field[] fields, String fieldName, T bean) throws IllegalArgumentException, IllegalAccessException {
		for (Field field : fields) {
			if (field.getName().equals(fieldName)) {
				field.setAccessible(true);
				String msg = (String) field.get(bean);
				if (StringUtils.isNotBlank(msg)) {
					field.set(bean, msg + "," + message);
				} else {
					field.set(bean, message);
				}
			}
		}
	}

	/**
	 * Only fields declared on the given class are searched, not inherited ones.
	 */
	public boolean existField(Field[] fields, String fieldName) {
		for (Field field : fields) {
			if (field.getName().equals(fieldName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 表头行数据与导入数据模板类进行比对
	 *
	 * @param is
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public boolean validataTemlate(InputStream is, Class clazz) throws Exception {
		Workbook wb = WorkbookFactory.create(is);
		Sheet sheet = wb.getSheetAt(0);
		int cellNum = 0;
		List<String> fieldNames = getFieldNameByClass(clazz);
		boolean result = false;
		if (sheet.getRow(0) != null) {// 获取列数
			cellNum = sheet.getRow(0).getLastCellNum();
		}
		for (Row row : sheet) {// 遍历每一行
			List<Object> rowData = new ArrayList<Object>();
			if (row.getRowNum() == 0) {
				continue;
			} else if (row.getRowNum() == 1) {
				for (int i = 0; i < cellNum; i++) {// 遍历列
					Cell cell = row.getCell(i, Row.RETURN_BLANK_AS_NULL);// 获取第index列的单元格
					Object cellValue = null;
					if (cell == null) {
						rowData.add(cellValue);
					} else {
						cellValue = getCellValue(cell);
						rowData.add(cellValue);
					}
				}
				if (cellNum == fieldNames.size()) {
					// getCellValue returns Strings, so equality with the name list holds only if
					// every cell is non-blank and matches exactly.
					if (rowData.equals(fieldNames)) {
						result = true;
					}
				}
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * 通过反射获得field注解上的name值
	 *
	 * @param clazz
	 * @return
	 */
	public List<String> getFieldNameByClass(Class clazz) {
		Field[] fields = clazz.getDeclaredFields();
		List<String> list = new ArrayList<String>();
		for (Field field : fields) {
			// 判断是否使用ExcelField注解
			if (field.isAnnotationPresent(ExcelField.class)) {
				ExcelField annotation = field.getAnnotation(ExcelField.class);
				// 获取注解字段的值
				list.add(annotation.name());
			}
		}
		return list;
	}

	public List<String> getFieldByClass(Class clazz) {
		Field[] fields = clazz.getDeclaredFields();
		List<String> list = new ArrayList<String>();
		for (Field field : fields) {
			// 判断是否使用ExcelField注解
			if (field.isAnnotationPresent(ExcelField.class)) {
				list.add(field.getName());
			}
		}
		return list;
	}

	/**
	 * 读取单元格只能读取字符值
	 *
	 * @param cell
	 * @return
	 */
	private String getCellValue(Cell cell) {
		// Every cell type becomes a String. A formula cell yields the result stored with the file,
		// read as a cell of that result's type. A blank cell, or a type not listed, yields "".
		String cellValue = "";
		switch (cell.getCellType() == Cell.CELL_TYPE_FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType()) {
			case Cell.CELL_TYPE_NUMERIC: // 数字
				double value = cell.getNumericCellValue();
				if (HSSFDateUtil.isCellDateFormatted(cell)) {
					// SimpleDateFormat is not thread-safe and this one is shared by every import.
					synchronized (format) {
						cellValue = format.format(HSSFDateUtil.getJavaDate(value));
					}
				} else {
					// 数字全部当做文本导入
					cellValue = String.valueOf(value).trim();
					// String.valueOf gives "12.0" for 12, and the trailing ".0" is stripped to
					// "12". A value of 12.5 keeps "12.5". Values that fail the pattern, such as
					// 1.2345678901E10 or negatives, are written out in full: "12345678901",
					// "-12.5".
					if (cellValue != null && StringUtil.isMatch("^[0-9]+\\.[0-9]+$", cellValue)) {
						cellValue = cellValue.replaceAll("\\.0+$", "");
					} else {
						cellValue = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
					}
				}
				break;
			case Cell.CELL_TYPE_STRING: // 字符串
				cellValue = cell.getRichStringCellValue().getString().trim();
				break;
			case Cell.CELL_TYPE_BOOLEAN: // Boolean
				cellValue = String.valueOf(cell.getBooleanCellValue()).trim();
				break;
			case Cell.CELL_TYPE_FORMULA: // 公式
				cellValue = cell.getCellFormula();
				break;
			case Cell.CELL_TYPE_BLANK: // 空值
				cellValue = "";
		}
		return cellValue;

	}

	/**
	 * 反射机制对javabean赋值
	 *
	 * @param beanClass javabean类型
	 * @param rowData   一行的数据
	 * @param fieldNames javabean类的字段值
	 * @return 一个javabean
	 * @throws Exception
	 */
	public T mapRow(Class<T> beanClass, List<Object> rowData, List<String> fieldNames) throws Exception {
		// A null beanClass yields null.
		T bean = null;
		if (null != beanClass) {
			bean = beanClass.newInstance();
			for (int i = 0; i < fieldNames.size(); i++) {
				String fieldName = fieldNames.get(i);
				Object cellValue = null;
				// 判断是否有空的单元格
				if (rowData.get(i) != null) {
					cellValue = rowData.get(i);
				}
				Field field = null;
				try {
					// The lookup falls back only to the direct superclass.
					field = beanClass.getDeclaredField(fieldName);
				} catch (NoSuchFieldException e) {
					if (field == null) {
						field = beanClass.getSuperclass().getDeclaredField(fieldName);
					}
				}
				Class<?> fieldType = field.getType();
				String methodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
				Method setter = null;
				Object fieldValue = null;

				// 按javabean属性类型转换单元格值
				if (fieldType == String.class) {
					fieldValue = ExcelCellTyperHandler.getString(cellValue);
				} else if (fieldType == Integer.class || fieldType == int.class) {
					// Blank cells become 0 for int or Integer fields; other types receive the
					// converter's result for null.
					if (cellValue == null || ("".equals(cellValue.toString())) ) {
						cellValue = 0;
					}
					fieldValue = ExcelCellTyperHandler.getInteger(cellValue);
				} else if (fieldType == Long.class || fieldType == long.class) {
					fieldValue = ExcelCellTyperHandler.getLong(cellValue);
				} else if (fieldType == Float.class || fieldType == float.class) {
					fieldValue = ExcelCellTyperHandler.getFloat(cellValue);
				} else if (fieldType == Double.class || fieldType == double.class) {
					fieldValue = ExcelCellTyperHandler.getDouble(cellValue);
				} else if (fieldType == Date.class) {
					fieldValue = ExcelCellTyperHandler.getDate(cellValue);
				} else if (fieldType == BigDecimal.class) {
					fieldValue = ExcelCellTyperHandler.getBigDecimal(cellValue, 10);
				}

				// 通过反射调用setXxx方法，设置javabean值
				try {
					// The setter must take exactly the field's type, for example setAge(int) for
					// an int field named age.
					setter = beanClass.getDeclaredMethod(methodName, fieldType);
				} catch (NoSuchMethodException e) {
					setter = beanClass.getSuperclass().getDeclaredMethod(methodName, fieldType);
				}
				setter.invoke(bean, fieldValue);
			}
		}
		return bean;
	}
}
