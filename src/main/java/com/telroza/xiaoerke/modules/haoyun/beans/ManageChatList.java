package com.telroza.xiaoerke.modules.haoyun.beans;

/**
 * 医生管理聊天列表中的一项.
 */
public class ManageChatList {
}
