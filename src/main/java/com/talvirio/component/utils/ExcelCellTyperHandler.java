package com.talvirio.component.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 类描述：非Poi-jar包原生自带的
 * 主要的作用就是处理poi读取Excel的单元格格式类型转化
 * 便把单元格的值强制类型转化成需要的值类型
 *
 */
public final class ExcelCellTyperHandler {
    public static final int TYPE_STRING = 0;
    public static final int TYPE_CHAR = 1;
    public static final int TYPE_BYTE = 2;
    public static final int TYPE_INT = 3;
    public static final int TYPE_SHORT = 4;
    public static final int TYPE_LONG = 5;
    public static final int TYPE_FLOAT = 6;
    public static final int TYPE_DOUBLE = 7;
    public static final int TYPE_BOOLEAN = 8;
    public static final int TYPE_DATE = 9;
    public static final int TYPE_BIGDECIMAL = 10;


    public static Object handleNull(Object value, int targetType) {
        Object defaultValue = value;
        if(value == null) {
            switch(targetType) {
                case TYPE_CHAR:defaultValue = '\u0000';break;
                case TYPE_BYTE:
                case TYPE_INT:
                case TYPE_SHORT:defaultValue = 0;break;
                case TYPE_LONG:defaultValue = 0L;break;
                case TYPE_FLOAT:defaultValue = 0.0f;break;
                case TYPE_DOUBLE:defaultValue = 0.0d;break;
                case TYPE_BOOLEAN:defaultValue = false;break;
            }
        }

        return defaultValue;
    }

    public static String getString(Object value) {
        Object targetValue = handleNull(value, TYPE_STRING);
        if(targetValue != null) {
            if(value instanceof Double) {
                targetValue = BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString();
            }
            if(value instanceof Date) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                targetValue = df.format(targetValue);
            }
        }
        

        return targetValue == null ? null : targetValue.toString();
    }

    public static Integer getInteger(Object value) {
        Object targetValue = handleNull(value, TYPE_INT);
        if(targetValue != null) {
            if(value instanceof Double) {
                targetValue = ((Double) value).intValue();
            } else if(value instanceof String) {
                if(((String)value).equals("")||value==null){
                    value="0";
                }
                Double dtargetValue= Double.parseDouble((String) value);
                targetValue =dtargetValue.intValue();
            }
        }

        return (Integer) targetValue;
    }

    public static Long getLong(Object value) {
        Object targetValue = handleNull(value, TYPE_LONG);
        if(targetValue != null) {
            if(value instanceof Double) {
                targetValue = ((Double) value).longValue();
            } else if(value instanceof String) {
                targetValue = Long.parseLong((String) value);
            }
        }

        return (Long) targetValue;
    }

    public static Float getFloat(Object value) {
        Object targetValue = handleNull(value, TYPE_FLOAT);
        if(targetValue != null) {
            if(value instanceof Double) {
                targetValue = ((Double) value).floatValue();
            } else if(value instanceof String) {
                targetValue = Float.parseFloat((String) value);
            }
        }

        return (Float) targetValue;
    }

    public static Double getDouble(Object value) {
        Object targetValue = handleNull(value, TYPE_DOUBLE);
        if(targetValue != null && value instanceof String) {
            targetValue = Double.parseDouble((String) value);
        }

        return (Double) targetValue;
    }

    public static Date getDate(Object value) {
        Object targetValue = handleNull(value, TYPE_DATE);
        if(targetValue != null && value instanceof String) {
            try {
                targetValue = new SimpleDateFormat("yyyy-MM-dd").parse((String) value);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return (Date) targetValue;
    }

    public static BigDecimal getBigDecimal(Object value, int precision) {
        Object targetValue = handleNull(value, TYPE_BIGDECIMAL);
        if(targetValue != null) {
            if(value instanceof Double) {
                targetValue = new BigDecimal(((Double) value).doubleValue(), new MathContext(precision, RoundingMode.HALF_UP));
            } else if(value instanceof String) {
                targetValue = new BigDecimal((String) value, new MathContext(precision, RoundingMode.HALF_UP));
            }
        }

        return (BigDecimal) targetValue;
    }
}
