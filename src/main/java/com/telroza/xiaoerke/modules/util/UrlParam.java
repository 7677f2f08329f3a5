/*
 * Parses the query part of a URI into a map from names to decoded values; a URI without a question
 * mark gives an empty map.
 */
package com.telroza.xiaoerke.modules.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析连接地址中的参数
 */
public class UrlParam {
    /**
     * 解析 uri 中 ? 后的参数为 key:value
     */
    public static Map<String,String> URLRequest(String uri) throws UnsupportedEncodingException {
        Map<String,String> map = new HashMap<String,String>();
        int i = uri.indexOf('?');
        if(i < 0){
            return map;
        }
        // Pairs that lack = or have an empty name are dropped. Names stay encoded, and a repeated
        // name keeps its last value, so ?a=1&a=x%20y gives a = "x y".
        for(String pair : uri.substring(i + 1).split("&")){
            int e = pair.indexOf('=');
            if(e > 0){
                map.put(pair.substring(0, e), URLDecoder.decode(pair.substring(e + 1), "UTF-8"));
            }
        }
        return map;
    }
}
