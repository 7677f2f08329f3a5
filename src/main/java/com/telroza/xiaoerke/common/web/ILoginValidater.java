/*
 * Gives LoginValidateInterceptor the appid used for authorization and the current user; a null
 * user means not logged in.
 */
package com.telroza.xiaoerke.common.web;

/**
 * 登录校验所需：当前应用的公众号 appid 与当前用户
 */
public interface ILoginValidater {

    String getAppId();

    Object getCurrentUser();
}
