/*
 * Declares creation and lookup for temporary WeChat QR code records: creation keeps a matching
 * record but requests a new code each time, and lookups go by id or by example criteria.
 */
package com.telroza.xiaoerke.wechat.service;

import com.telroza.xiaoerke.wechat.entity.WechatQrcodeTemp;
import com.telroza.xiaoerke.wechat.example.WechatQrcodeTempExample;

import java.util.List;

/**
 * 微信临时二维码
 */
public interface WechatQrcodeTempService {

    /**
     * 已有相同参数的二维码则沿用该记录，每次都向微信重新申请
     */
    WechatQrcodeTemp createTempQrcode(WechatQrcodeTemp qrcodeTemp);

    WechatQrcodeTemp selectByPrimaryKey(Long id);

    List<WechatQrcodeTemp> selectByExample(WechatQrcodeTempExample example);
}
