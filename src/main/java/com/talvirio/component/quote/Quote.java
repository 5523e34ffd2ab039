/*
 * Marks a field holding a reference to another entity: clazz names that entity, and field names
 * the property whose getter supplies the compared value.
 */
package com.talvirio.component.quote;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)  
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Quote {
	Class<?> clazz();
	
	String field();
	
	QuoteColumn[] column() default {QuoteColumn.DEFAULT};
}
