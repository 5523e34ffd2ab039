package com.talvirio.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ExcelCellTyperHandlerTest {

	@Test
	public void conversions() {
		assertEquals("12.7", ExcelCellTyperHandler.getString(12.7d));
		assertEquals("12345678901", ExcelCellTyperHandler.getString(12345678901d));
		assertEquals("2020-01-02 03:04:05", ExcelCellTyperHandler.getString(new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTime()));
		assertNull(ExcelCellTyperHandler.getString(null));
		assertEquals(Integer.valueOf(12), ExcelCellTyperHandler.getInteger(12.7d));
		assertEquals(Integer.valueOf(12), ExcelCellTyperHandler.getInteger("12.7"));
		assertEquals(Integer.valueOf(0), ExcelCellTyperHandler.getInteger(""));
		assertEquals(Long.valueOf(12), ExcelCellTyperHandler.getLong(12.7d));
		assertEquals(Float.valueOf(1.5f), ExcelCellTyperHandler.getFloat(1.5d));
		assertEquals(Float.valueOf(0f), ExcelCellTyperHandler.getFloat(null));
		assertEquals(Double.valueOf(0d), ExcelCellTyperHandler.getDouble(null));
		assertEquals(new BigDecimal("1.24"), ExcelCellTyperHandler.getBigDecimal(1.235d, 3));
		assertNull(ExcelCellTyperHandler.getBigDecimal(null, 3));
	}

	@Test
	public void nullDefaults() {
		assertEquals('\u0000', ExcelCellTyperHandler.handleNull(null, ExcelCellTyperHandler.TYPE_CHAR));
		assertEquals(false, ExcelCellTyperHandler.handleNull(null, ExcelCellTyperHandler.TYPE_BOOLEAN));
		assertEquals(0, ExcelCellTyperHandler.handleNull(null, ExcelCellTyperHandler.TYPE_SHORT));
		assertEquals(0L, ExcelCellTyperHandler.handleNull(null, ExcelCellTyperHandler.TYPE_LONG));
		assertNull(ExcelCellTyperHandler.handleNull(null, ExcelCellTyperHandler.TYPE_DATE));
		assertEquals("x", ExcelCellTyperHandler.handleNull("x", ExcelCellTyperHandler.TYPE_INT));
	}
}
