/*
 * Type annotation with one string value, recorded in class files but not readable through
 * reflection at runtime.
 */
package org.dalviren.ioc.annotations.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS) // 表示注解编译时保留
@Target(ElementType.TYPE)
public @interface Module {
    String value();
}
