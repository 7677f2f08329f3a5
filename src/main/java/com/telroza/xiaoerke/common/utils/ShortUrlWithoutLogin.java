/*
 * Runtime-retained method annotation that marks pages a short link may open without login.
 */
package com.telroza.xiaoerke.common.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注可由短链接免登录打开的页面，title 为页面标题；运行期保留，供拦截器反射读取
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ShortUrlWithoutLogin {

    /**
     * The page title, empty when not given.
     */
    String title() default "";
}
