package com.telroza.xiaoerke.modules.haoyun.entity;

/**
 * 错误日志（含大字段）
 */
public class SysErrorLogWithBLOBs extends SysErrorLog {

}
