/*
 * Reuses every Mongo message field for the archived MySQL row.
 */
package com.telroza.xiaoerke.modules.consult.entity;

/**
 * 图文咨询聊天记录（MySQL 归档），字段同 ConsultRecordMongoVo
 */
public class HyGraphicChatLog extends ConsultRecordMongoVo {

    /**
     * Fixed so that serialized forms stay compatible.
     */
    private static final long serialVersionUID = 1L;
}
