package com.telroza.xiaoerke.common.web;

/**
 * 控制器基类
 */
public abstract class BaseController {

}
