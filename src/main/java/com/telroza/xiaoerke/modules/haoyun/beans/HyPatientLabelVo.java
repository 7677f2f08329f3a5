package com.telroza.xiaoerke.modules.haoyun.beans;

/**
 * 医生按标签查看的患者.
 */
public class HyPatientLabelVo {
}
