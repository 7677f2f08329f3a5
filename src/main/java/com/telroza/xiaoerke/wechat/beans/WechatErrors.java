/*
 * Error codes for the WeChat QR code and access-token features. Each pairs a code string with a
 * Chinese description, both exposed through IErrorInfo.
 */
package com.telroza.xiaoerke.wechat.beans;

import com.telroza.xiaoerke.common.bean.IErrorInfo;

/**
 * 微信模块错误码
 */
public enum WechatErrors implements IErrorInfo {

    WECHAT_NOT_FOUND("WX001", "未找到微信公众号"),
    SAVE_QRCODE_ERROR("WX002", "保存二维码失败"),
    GET_WECHAT_ACCESSTOKEN_BEAN_ERROR("WX003", "未找到获取微信access_token的配置"),
    REQUEST_QRCODE_ERROR("WX004", "请求微信二维码失败"),
    /**
     * Each constant here has its own distinct code, from WX001 to WX005.
     */
    OVER_MAX_ACTIVE_TIME("WX005", "临时二维码有效期不能超过30天");

    private String code;

    private String desc;

    WechatErrors(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDesc() {
        return desc;
    }
}
