/*
 * Fills sheets of an .xlsx workbook opened from a file with one row per bean, taking columns from
 * the bean class's fields marked with ExcelExport. Each public write method first calls getField,
 * which fills fieldList, and then getStyle, which rebuilds the per-field style, header-name and
 * width maps from those fields. Only then does it write rows through setSheetData, and the
 * createSheet overloads also write the header row through setSheetTitle. The list and maps are
 * instance state that each call resets, so they always describe the class of the latest call.
 * Every cell is written as text produced by getValue.
 */
package com.talvirio.component.utils;

import com.talvirio.component.annotation.ExcelExport;
import com.talvirio.component.exception.BusinessException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFDataValidationConstraint;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 
* @Description 导出Excel的工具类
* @ClassName: ExportExcel
 */
public class ExportExcel<T> {
	
	/**
	 *	定义格式化Excel中日期类型格式（备注）
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Plain Date values are written with this date-only pattern, while GregorianCalendar values
	 * use the date-and-time pattern above. Both belong to this exporter, as SimpleDateFormat is not
	 * thread-safe.
	 */
	private final DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	private XSSFWorkbook workbook;
	
	/**
	 *	用于保存Excel单元格样式的键值对 
	 */
	private Map<String, XSSFCellStyle> styleMap = new LinkedHashMap<String, XSSFCellStyle>();
	/**
	 *	用于保存单元格列名的键值对 
	 */
	private Map<String, String> fieldNameMap = new LinkedHashMap<String, String>();
	/**
	 *	用于保存单元格列宽的键值对 
	 */
	private Map<String, Integer> cellWidthMap = new LinkedHashMap<String, Integer>();
	/**
	 *	用于保存被注解标记过的字段 
	 */
	private List<Field> fieldList = new ArrayList<Field>();
	/**
	 *	行高 
	 */
	private Integer rowHeight;
	
	/**
	 * 
	 * 通过路径获取Excel文件 
	 */
	public ExportExcel(String path) throws FileNotFoundException, IOException{
		//做兼容操作
		path = path.replaceAll("%20", " ");
		// A file that is not a valid OOXML package raises InvalidFormatException, which is
		// rethrown as a BusinessException carrying only its message.
		try {
		workbook = new XSSFWorkbook(new File(path));
		}catch (InvalidFormatException e){
			throw new BusinessException(e.getMessage());
		}
		// Every data row written by setSheetData gets this height, in points.
		rowHeight = 18;//默认设置18
	}
	/**
	 * 
	 * @param path	获取Excel文件路径
	 * @param rowHeight 设置行高
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public ExportExcel(String path, int rowHeight) throws FileNotFoundException, IOException{
		//做兼容操作
		path = path.replaceAll("%20", " ");
		try {
		workbook = new XSSFWorkbook(new File(path));
		}catch (InvalidFormatException e){
			throw new BusinessException(e.getMessage());
		}
		this.rowHeight = rowHeight;
	}
	/**
	 * 返回表格文件的引用
	 * @return Excel文件引用
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public XSSFWorkbook getWorkbook() throws FileNotFoundException, IOException{
		return workbook;
	}
	
	
	/**
	 * The new sheet is appended to the workbook; the header goes in row 0 and the beans fill rows
	 * from 1 on.
	 */
	public void createSheet(String title, List<T> data, Class<T> clazz) throws IllegalArgumentException, IllegalAccessException {
		
		XSSFSheet sheet = createSheet(title);
		// The order matters: getStyle reads the fieldList that getField fills, and setSheetTitle
		// reads the maps that getStyle builds.
		getField(clazz);
		//创建表头的样式
		getStyle(fieldList, workbook);
		//1:创建Excel表头
		setSheetTitle(sheet);
		//2:创建Excel中的单元格
		setSheetData(sheet, data, 1);
	}
	/**
	 * An existing sheet at sheetIndex is reused and renamed, keeping its other content. Otherwise
	 * a sheet is appended at the end, whatever the index: with 2 sheets and sheetIndex 5, the new
	 * sheet lands at position 2.
	 */
	public void createSheet(String title, int sheetIndex, List<T> data, Class<T> clazz) throws IllegalArgumentException, IllegalAccessException {
			XSSFSheet sheet = null;
			if(workbook.getNumberOfSheets() <= sheetIndex){
				sheet = createSheet(title);
			}else{
				sheet = workbook.getSheetAt(sheetIndex);
				workbook.setSheetName(sheetIndex, title);
			}
			getField(clazz);
			//创建表头的样式
			getStyle(fieldList, workbook);
			//1:创建Excel表头
			setSheetTitle(sheet);
			//2:创建Excel中的单元格
			setSheetData(sheet, data, 1);
	}
	/**
	 * Works like the overload above but writes no header, so rows of an existing sheet above
	 * rowIndex are left as they are.
	 */
	public void setSheetData(String title, int sheetIndex,int rowIndex, List<T> data, Class<T> clazz) throws IllegalArgumentException, IllegalAccessException {
		XSSFSheet sheet = null;
		if(workbook.getNumberOfSheets() <= sheetIndex){
			sheet = createSheet(title);
		}else{
			sheet = workbook.getSheetAt(sheetIndex);
			workbook.setSheetName(sheetIndex, title);
		}
		getField(clazz);
		//创建表头的样式
		getStyle(fieldList, workbook);
		//创建Excel中的单元格
		setSheetData(sheet, data, rowIndex);
	}
	
	/**
	 * No sheet is created or renamed here, so sheetIndex must refer to a sheet that already
	 * exists.
	 */
	public void setData(int sheetIndex,int startRowIndex, List<T> data, Class<T> clazz) throws IllegalArgumentException, IllegalAccessException {
		XSSFSheet sheet = workbook.getSheetAt(sheetIndex);
		getField(clazz);
		//创建表头的样式
		getStyle(fieldList, workbook);
		setSheetData(sheet, data, startRowIndex);
	}
	
	
	/**
	 * 
	* @Title: setSheetData 
	* @Description: 遍历List并写入Excel表中
	* @param sheet
	* @param data
	* @param startRowIndex
	* @throws IllegalArgumentException
	* @throws IllegalAccessException
	* @return void
	 */
	private void setSheetData(XSSFSheet sheet, List<T> data, int startRowIndex) throws IllegalArgumentException, IllegalAccessException{
		// Beans go to consecutive rows, so 3 beans with startRowIndex 1 fill rows 1 to 3.
		int index = startRowIndex;
		for (T bean : data) {
			XSSFRow row = sheet.createRow(index);
			int i = 0;
			row.setHeightInPoints(rowHeight);
			for (Field field : fieldList) {
				// Column i lines up with header column i because setSheetTitle iterates
				// fieldNameMap, whose insertion order is the order of fieldList.
				XSSFCell cell = row.createCell(i);
				String value = getValue(field.get(bean));
				cell.setCellStyle(styleMap.get(field.getName()));
				// Values are always written as strings, matching the "@" text format set in
				// getStyle, so numbers appear as text in the sheet.
				cell.setCellValue(new XSSFRichTextString(value));
				i++;
			}
			index++;
		}
	}
	
	
	/**
	 * 
	* @Title: getValue 
	* @Description: 将Excel单元格值都转换成String类型返回
	* @param value
	* @return String
	 */
	private String getValue(Object value){
		// A null field value produces an empty cell.
		String textValue = "";
		if(value == null){
			return textValue;
		}
		//布尔类型
		if(value instanceof Boolean){
			// Booleans are shown as "是" for true and "否" for false.
			boolean bValue = (Boolean)value;
			textValue = "是";	
			if(!bValue){
				textValue = "否";	
			}
		}else if(value instanceof GregorianCalendar){
			//日期类型
			GregorianCalendar calendar = (GregorianCalendar)value;  
	        Date d = calendar.getTime();  
	        // GregorianCalendar values keep the time part, while plain Date values below are
	        // written with the date-only pattern.
	        textValue = sdf.format(d);
		} else if (value instanceof Date) {
            textValue = format.format(value);
        }else{
			//其他情况直接返回
			textValue = value.toString();
		}
		return textValue;
		
	}
	
	/**
	 * 
	* @Title: getStyle 
	* @Description: 获取自定义的导出Excel行的样式
	* @param fieldList
	* @param workbook
	* @return void
	 */
	private void getStyle(List<Field> fieldList, XSSFWorkbook workbook){
		// Clearing the maps first keeps the names, styles and widths of a previously exported
		// class from leaking into the columns.
		fieldNameMap.clear();
		styleMap.clear();
		cellWidthMap.clear();
		for (Field field : fieldList) {
			// The annotation is never null here, because getField keeps only fields that carry it.
			ExcelExport annotation = field.getAnnotation(ExcelExport.class);
			String fieldName = field.getName();
			String name = annotation.name();
			
			//创建样式
			XSSFCellStyle style = workbook.createCellStyle();
			style.setAlignment(annotation.alignment());
			style.setVerticalAlignment(annotation.verticalAlignment());
			style.setBorderBottom(annotation.borderBottom());
			style.setBorderLeft(annotation.borderLeft());
			style.setBorderRight(annotation.borderRight());
			style.setBorderTop(annotation.borderTop());
			style.setWrapText(annotation.wrapText());
			style.setFillForegroundColor(annotation.fillForegroundColor());
			style.setFillPattern(annotation.fillPattern());
			
			XSSFDataFormat format = workbook.createDataFormat();
			// The "@" format marks the cell as text.
			style.setDataFormat(format.getFormat("@"));//单元格类型统一为文本
			
			fieldNameMap.put(fieldName, name);
			styleMap.put(fieldName, style);
			// The width is handed unchanged to setColumnWidth in setSheetTitle, which takes units
			// of 1/256 of a character.
			cellWidthMap.put(fieldName, annotation.width());
		}
	}
	
	/**
	 * 
	* @Title: getField 
	* @Description: 获取被注解标注过的字段
	* @param clazz
	* @return void
	 */
	private void getField(Class<T> clazz){
//		用反射获取类中的字段
		Field[] fields = clazz.getDeclaredFields();
		// Clearing the list first means fields of a previously used class don't remain as extra
		// columns.
		fieldList.clear();
		
		// getDeclaredFields returns only fields declared on clazz itself, so annotated fields of
		// superclasses are not exported.
		for (Field field : fields) {
			//过滤掉没有被@ExcelExport标注过的字段
			if(field.isAnnotationPresent(ExcelExport.class)){
				//私有的字段必须setAccessible(true)
				field.setAccessible(true);
				fieldList.add(field);
			}
		}
	}
	
	
	/**
	 * 
	* @Title: createSheet 
	* @Description: (创建一张新的sheet表)
	* @param title
	* @return XSSFSheet
	 */
	private XSSFSheet createSheet(String title){
		return workbook.createSheet(title);
	}
	
	/**
	 * ^[通过索引号返回当前sheet表]
	 * @Title: getSheet
	 */
	public XSSFSheet getSheet(int index){
		return workbook.getSheetAt(index);
	}
	
	/**
	 * ^[通过sheet名返回当前sheet表]
	 * @Title: getSheet
	 */
	public XSSFSheet getSheet(String name){
		return workbook.getSheet(name);
	}
	
	/**
	 * 
	* @Title: setSheetTitle 
	* @Description: (创建表头)
	* @param sheet
	* @return void
	 */
	private void setSheetTitle(XSSFSheet sheet){
		//创建标题行
		XSSFRow row = sheet.createRow(0);
		int index = 0;
		
		for (String fieldName : fieldNameMap.keySet()) {
			//设置单元格的内容及样式
			XSSFCell cell = row.createCell(index);
			
			cell.setCellStyle(styleMap.get(fieldName));
			cell.setCellValue(new XSSFRichTextString(fieldNameMap.get(fieldName)));
			// Header columns also get their widths here, so sheets filled through setSheetData or
			// setData keep whatever widths they already had.
			sheet.setColumnWidth(index, cellWidthMap.get(fieldName));
			index++;
		}
	}
	
	/**
	 * 
	* @Title: addCell 
	* @Description: 在指定行列写入单元格的值并设置列宽
	* @param sheet 存放单元格的工作表
	* @param rowIndex 存放单元格的行号
	* @param cellIndex 存放单元格的列号
	* @param value	值
	* @param cellWidth	列宽
	* @return void
	 */
	public void addCell(XSSFSheet sheet, int rowIndex, int cellIndex, String value, int cellWidth){
		// An existing row is reused so its other cells survive, while createCell replaces only the
		// cell at cellIndex. No style is applied.
		XSSFRow row = sheet.getRow(rowIndex);
		if(row==null) {
			row = sheet.createRow(rowIndex);
		}
		XSSFCell cell = row.createCell(cellIndex);

		cell.setCellValue(new XSSFRichTextString(value));
		sheet.setColumnWidth(cellIndex, cellWidth);
	}
	
	/**
	 * 为指定区域设置下拉列表的数据有效性
	 * @param sheet
	 * @param textlist
	 */
	public void setHSSFValidation(XSSFSheet sheet, String[] textlist, int firstRow, int endRow, int firstCol, int endCol){
		// 加载下拉列表内容
		CellRangeAddressList regions = new CellRangeAddressList(firstRow, endRow, firstCol, endCol);
		// 数据有效性对象
		XSSFDataValidationHelper dvHelper = new XSSFDataValidationHelper(sheet);
		XSSFDataValidationConstraint dvConstraint = (XSSFDataValidationConstraint) dvHelper.createExplicitListConstraint(textlist);
		dvHelper.createValidation(dvConstraint, regions);
		// The dropdown covers rows firstRow to endRow and columns firstCol to endCol, both ends
		// included, and allows only the values in textlist.
		sheet.addValidationData(dvHelper.createValidation(dvConstraint, regions));    
	}
}
