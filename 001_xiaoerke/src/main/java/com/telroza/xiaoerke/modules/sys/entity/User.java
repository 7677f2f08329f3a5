package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 系统管理，用户Entity
 */
public class User {

}
