package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 错误日志
 */
public class SysErrorLog extends DataEntity<SysErrorLog> {

}
