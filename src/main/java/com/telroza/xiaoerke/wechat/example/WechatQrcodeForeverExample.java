/*
 * Query example for permanent QR codes. newCriteria returns this file's Criteria, which inherits
 * every filter from WechatQrcodeCriteria.
 */
package com.telroza.xiaoerke.wechat.example;

import com.telroza.xiaoerke.modules.haoyun.example.BaseExample;

public class WechatQrcodeForeverExample extends BaseExample<WechatQrcodeForeverExample.Criteria> {
    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends WechatQrcodeCriteria<Criteria> {
    }
}
