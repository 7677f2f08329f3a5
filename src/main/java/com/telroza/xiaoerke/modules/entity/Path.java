/*
 * Runtime-retained marker read by reflection: class key matches "c", method key matches "m".
 */
package com.telroza.xiaoerke.modules.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 路径注解，用来加在类和方法名上
 * key：用来标识路径
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Path {
    public String key() default "";
}
