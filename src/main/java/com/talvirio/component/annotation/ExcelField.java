package com.talvirio.component.annotation;

import com.talvirio.metadata.enumeration.common.ImportRule;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Excel导入自定义注解类
 * <p>
 * ExcelField，excel导入注解
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ExcelField {
    /**
     * 名称
     *
     * @return String 默认为空
     */
    String name() default "";
    /**
     * 非空校验标识，true为非空，false为可为空
     *
     * @return boolean 默认不检查
     */
    boolean notNull() default false;
    /**
     * 业务规则校验标识，默认不检查
     *
     * @return ImportRule[] 校验规则标识
     */
    ImportRule[] rule() default ImportRule.DEFAULT;
    /**
     * 验证信息提示，默认 message
     *
     * @return String 验证信息提示标识
     */
    String messageFor() default "message";
}
