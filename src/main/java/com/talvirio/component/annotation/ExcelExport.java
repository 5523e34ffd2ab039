package com.talvirio.component.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.apache.poi.ss.usermodel.CellStyle;

/**
 * Excel导出自定义注解类
 * <p>
 * ExcelExport，excel导出注解
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelExport {
    /**
     * 名称
     *
     * @return String 默认为空
     */
    String name( ) default "";
    /**
     * 内容居中格式，默认居中
     *
     * @return short 默认 2（居中）
     */
    short alignment( ) default CellStyle.ALIGN_CENTER;

    /**
     * 内容对齐格式，默认垂直居中
     *
     * @return short 默认 1（垂直居中）
     */
    short verticalAlignment( ) default CellStyle.VERTICAL_CENTER;

    /**
     * 底部边框格式，默认细线
     *
     * @return short 默认 1（细线）
     */
    short borderBottom( ) default CellStyle.BORDER_THIN;
    /**
     * 左边边框格式，默认细线
     *
     * @return short 默认 1（细线）
     */
    short borderLeft( ) default CellStyle.BORDER_THIN;
    /**
     * 上边边框格式，默认细线
     *
     * @return short 默认 1（细线）
     */
    short borderTop( ) default CellStyle.BORDER_THIN;
    /**
     * 右边边框格式，默认细线
     *
     * @return short 默认 1（细线）
     */
    short borderRight( ) default CellStyle.BORDER_THIN;
    /**
     * 是否自动换行，默认是
     *
     * @return boolean 默认 true
     */
    boolean wrapText( ) default true;
    /**
     * 背景色
     *
     * @return short 默认 9
     */
    short fillForegroundColor( ) default 9;

    /**
     * 背景色样式，默认 实心前景
     *
     * @return short 默认 1（实心前景）
     */
    short fillPattern( ) default CellStyle.SOLID_FOREGROUND;

    /**
     * 列宽
     *
     * @return int 默认 256 * 20
     */
    int width( ) default 256 * 20;
}
