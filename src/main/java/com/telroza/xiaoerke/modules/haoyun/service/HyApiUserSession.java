/*
 * Stores and reads a User keyed by a session id string.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.sys.entity.User;

public interface HyApiUserSession {

    User getUser(String sid);

    String setUser(User user);

    String setUser(String sid,User user);
}
