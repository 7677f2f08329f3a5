/*
 * Stores one voice clip from an image-text consultation as base64 text in data, tied to a service
 * id, with an Integer length.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 图文咨询中的语音（base64）
 */
public class HyGraphicWxvoice extends DataEntity<HyGraphicWxvoice> {
    private String serviceId;
    /**
     * Base64 makes the text about a third larger than the audio bytes, so 3000 bytes of audio
     * become 4000 characters.
     */
    private String data;
    private Integer length;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }
}
