/*
 * Fluent builder for a response map. Each put overwrites any earlier value under the same key, and
 * getResult hands back the live map.
 */
package com.telroza.xiaoerke.common.utils;

import com.telroza.xiaoerke.common.persistence.Page;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口返回结果构造器：resultCode 为 "0" 表示成功
 */
public class ResponseMapBuilder {

    private final Map<String, Object> result = new HashMap<String, Object>();

    public static ResponseMapBuilder newBuilder() {
        return new ResponseMapBuilder();
    }

    public ResponseMapBuilder put(String key, Object value) {
        result.put(key, value);
        return this;
    }

    /**
     * Sets resultCode to "0" and resultMsg to empty, overwriting any earlier values.
     */
    public ResponseMapBuilder putSuccess() {
        result.put("resultCode", "0");
        result.put("resultMsg", "");
        return this;
    }

    /**
     * 分页信息，键与手写分页返回的控制器一致
     */
    public ResponseMapBuilder putPageInfo(Page<?> page) {
        result.put("pageNo", page.getPageNo());
        result.put("pageSize", page.getPageSize());
        result.put("count", page.getCount());
        // The page rows go under data, and getLast is exposed as pageLast.
        result.put("data", page.getList());
        result.put("next", page.getNext());
        result.put("pageLast", page.getLast());
        return this;
    }

    public Map<String, Object> getResult() {
        // Returns the same map instance, so later puts through this builder still change it.
        return result;
    }
}
