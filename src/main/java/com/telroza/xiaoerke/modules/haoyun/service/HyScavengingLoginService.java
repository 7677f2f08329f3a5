/*
 * Declares paired String lookups and setters linking a uuid and a sid in both directions, a clear
 * by sid, and a validate that returns a String.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

public interface HyScavengingLoginService {

    String getSid(String uuid);

    boolean setSid(String uuid, String sid);

    String getUuid(String sid);

    boolean setUuid(String sid, String uuid);

    void clear(String sid);

    String validate(String sid);
}
