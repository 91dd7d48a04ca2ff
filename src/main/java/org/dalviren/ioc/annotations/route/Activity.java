/*
 * Type annotation holding a string value, kept in class files but not visible to runtime
 * reflection.
 */
package org.dalviren.ioc.annotations.route;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE )
public @interface Activity {
    String value();
}
