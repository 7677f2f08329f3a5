package com.zthzinfo.sdks.netease.im.vo;

/**
 * Stands in for the NetEase IM SDK class of the same name (no registry serves it):
 * one IM account.
 */
public class NEIMUser {

    private String accid;

    private String token;

    private String name;

    private String icon;

    private String props;

    public NEIMUser(String accid, String token, String name, String icon, String props) {
        this.accid = accid;
        this.token = token;
        this.name = name;
        this.icon = icon;
        this.props = props;
    }

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getProps() {
        return props;
    }
}
