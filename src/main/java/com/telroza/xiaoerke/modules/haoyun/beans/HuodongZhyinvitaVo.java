package com.telroza.xiaoerke.modules.haoyun.beans;

/**
 * 医生助手的邀请记录, 与 HuodonginvitaVo 同形.
 */
public class HuodongZhyinvitaVo extends HuodonginvitaVo {
}
