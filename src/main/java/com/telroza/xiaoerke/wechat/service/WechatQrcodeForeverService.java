/*
 * Declares creation and lookup for permanent WeChat QR code records: creation reuses a record with
 * the same parameters, and lookups go by id or by example criteria.
 */
package com.telroza.xiaoerke.wechat.service;

import com.telroza.xiaoerke.wechat.entity.WechatQrcodeForever;
import com.telroza.xiaoerke.wechat.example.WechatQrcodeForeverExample;

import java.util.List;

/**
 * 微信永久二维码
 */
public interface WechatQrcodeForeverService {

    /**
     * 已有相同参数的二维码则直接返回，否则保存并向微信申请
     */
    WechatQrcodeForever createForeverQrcode(WechatQrcodeForever qrcodeForever);

    WechatQrcodeForever selectByPrimaryKey(Long id);

    List<WechatQrcodeForever> selectByExample(WechatQrcodeForeverExample example);
}
