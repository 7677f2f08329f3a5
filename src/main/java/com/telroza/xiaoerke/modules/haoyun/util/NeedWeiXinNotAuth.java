/*
 * Marks methods with a memberless annotation kept at run time, so code can detect it by
 * reflection. Java applies @Inherited only to class annotations.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedWeiXinNotAuth {

}
