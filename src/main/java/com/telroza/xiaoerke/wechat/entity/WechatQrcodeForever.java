package com.telroza.xiaoerke.wechat.entity;

/**
 * 微信永久二维码
 */
public class WechatQrcodeForever extends WechatQrcode {
}
