package org.dalviren.ioc.annotations.dao;

/**
 * 用于表示被注解的类为一个实体类
 */
public @interface Entity {

}
