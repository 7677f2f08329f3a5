package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 消息模板
 */
public class HyMessageTemplet extends DataEntity<HyMessageTemplet> {

}
