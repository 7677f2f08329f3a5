package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;

/**
 * 邀请记录.
 */
public class InviteRecordBeans extends InviteRecord {
}
