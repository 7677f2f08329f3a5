/*
 * Keeps the Spring ApplicationContext in a static field once the container calls
 * setApplicationContext, so code outside beans can fetch beans. Until then, getApplicationContext
 * returns null and both getBean methods throw NullPointerException.
 */
package com.telroza.xiaoerke.common.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 以静态方式取 Spring ApplicationContext 与 bean；须在根上下文中声明为 bean
 */
public class SpringContextHolder implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
     * 按名称取 bean，没有该名称的 bean 时返回 null
     */
    @SuppressWarnings("unchecked")
    public static <T> T getBean(String name) {
        // containsBean is checked first, so a missing name gives null. The unchecked cast means a
        // wrong T fails with ClassCastException at the caller.
        return applicationContext.containsBean(name) ? (T) applicationContext.getBean(name) : null;
    }

    public static <T> T getBean(Class<T> requiredType) {
        // Unlike the lookup by name, this throws when no bean or more than one bean matches the
        // type.
        return applicationContext.getBean(requiredType);
    }
}
