/*
 * Builds one template-message request body: the snake_case fields carry the request field names as
 * spelled, and content fills data with four keyword entries, each a map of value and color.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 小程序模板消息, 各属性即发送接口的请求字段; tokenMongoKey 选用哪个小程序的 token.
 */
@Getter
@Setter
public class SpPushMsgs implements Serializable {
    private String touser;
    private String template_id;
    private String page;
    private String form_id;
    private Map<String, Object> data;
    private String tokenMongoKey;

    /**
     * 按 keyword1..keyword4 填入模板数据.
     */
    public void content(String keyword1, String keyword2, String keyword3, String keyword4,
                        String color1, String color2, String color3, String color4) {
        // A LinkedHashMap keeps keyword1 to keyword4 in insertion order, and creating a new map on
        // each call drops any earlier data.
        data = new LinkedHashMap<String, Object>();
        keyword(1, keyword1, color1);
        keyword(2, keyword2, color2);
        keyword(3, keyword3, color3);
        keyword(4, keyword4, color4);
    }

    /**
     * Writes into data, so content must create the map first; for i = 2 it stores data["keyword2"]
     * = {value, color}, with nulls kept.
     */
    private void keyword(int i, String value, String color) {
        Map<String, String> keyword = new HashMap<String, String>();
        keyword.put("value", value);
        keyword.put("color", color);
        data.put("keyword" + i, keyword);
    }
}
