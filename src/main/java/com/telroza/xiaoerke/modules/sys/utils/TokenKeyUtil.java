package com.telroza.xiaoerke.modules.sys.utils;

/**
 * 区分各微信公众号（及其 token）的键
 */
public class TokenKeyUtil {

    public static final String angel_key = "user";  // 用户（患者）公众号
    public static final String doctor_key = "doctor";  // 医生公众号
    public static final String doctor_helper_key = "doctorHelper";  // 医生助手公众号
    public static final String wechat_sp_appid_doctor = "wechat_sp_appid_doctor";  // 医生小程序 appid 的字典键
}
