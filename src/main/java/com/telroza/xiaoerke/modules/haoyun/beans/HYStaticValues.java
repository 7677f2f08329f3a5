package com.telroza.xiaoerke.modules.haoyun.beans;

/**
 * 常量
 */
public class HYStaticValues {


    //网易云加密key
    public final static String NETEASE_TOKEN_PK = "CHANGE_ME";


    // DES密钥
    public static final String DES_PK = "CHANGE_ME_DES_KEY_24CHAR";

}
