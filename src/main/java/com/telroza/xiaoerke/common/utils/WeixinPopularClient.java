/*
 * At Spring startup, assigns the inherited httpClient field a client whose route planner sends
 * every request to the scheme, host and port of setting wechat.api_url, while request paths stay
 * unchanged.
 */
package com.telroza.xiaoerke.common.utils;

import com.telroza.xiaoerke.common.config.Global;

import java.net.URI;

import org.apache.http.HttpHost;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.HttpClients;
import org.springframework.stereotype.Component;

import weixin.popular.client.LocalHttpClient;

/**
 * weixin-popular 的接口地址是常量（api.weixin.qq.com 等）；启动时把它的 HttpClient 换成一个
 * 把请求都连到设置 wechat.api_url 所指主机与端口的 HttpClient
 */
@Component
public class WeixinPopularClient extends LocalHttpClient {

    public WeixinPopularClient() {
        URI api = URI.create(Global.getConfig("wechat.api_url"));
        // getPort() is -1 when wechat.api_url names no port, and HttpHost then uses the scheme's
        // default port.
        final HttpHost host = new HttpHost(api.getHost(), api.getPort(), api.getScheme());
        // The planner ignores the target, so a request for api.weixin.qq.com still goes to this
        // host.
        httpClient = HttpClients.custom().setRoutePlanner((target, request, context) -> new HttpRoute(host)).build();
    }
}
