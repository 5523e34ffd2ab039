package com.talvirio.component.authority;

import com.talvirio.metadata.enumeration.common.AuthCode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>功能：权限校验注解类</b>
 * <p>
 * AuthorityValidate注解类
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AuthorityValidate {
    /**
     * 权限code
     *
     * @return AuthCode
     */
    AuthCode[] value( ) default {};
}
