package com.zthzinfo.sdks.netease.im.bean;

/**
 * Stands in for the NetEase IM SDK class of the same name (no registry serves it):
 * a local object paired with its NetEase IM token.
 */
public class NetEaseEntity<T> {

    private T origin;

    private String neteaseToken;

    public NetEaseEntity(T origin, String neteaseToken) {
        this.origin = origin;
        this.neteaseToken = neteaseToken;
    }

    public T getOrigin() {
        return origin;
    }

    public String getNeteaseToken() {
        return neteaseToken;
    }
}
