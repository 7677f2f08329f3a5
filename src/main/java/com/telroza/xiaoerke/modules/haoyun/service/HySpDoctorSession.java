/*
 * Declares a sid-keyed User store: read by sid, store with or without a supplied sid with each
 * store returning a String, and removal by sid.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.sys.entity.User;

public interface HySpDoctorSession {

    User getUser(String sid);

    String setUser(User user);

    String setUser(String sid, User user);

    void removeSidWithUser(String sid);
}
