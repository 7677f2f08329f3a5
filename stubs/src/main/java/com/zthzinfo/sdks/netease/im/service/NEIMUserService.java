package com.zthzinfo.sdks.netease.im.service;

import com.zthzinfo.sdks.netease.im.vo.NEIMUser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the NetEase IM SDK account service (no registry serves it): the accounts are kept
 * in memory of this process instead of at NetEase. Declare it as a bean.
 */
public class NEIMUserService {

    private final Map<String, NEIMUser> users = new ConcurrentHashMap<String, NEIMUser>();

    /**
     * @return the account, null when none has this accid
     */
    public NEIMUser getUserInfo(String accid) {
        return accid == null ? null : users.get(accid);
    }

    /**
     * Registers an account; null when the accid is missing or already taken.
     */
    public NEIMUser createUser(String accid, String token, String name, String icon, String props) {
        if (accid == null) {
            return null;
        }
        NEIMUser user = new NEIMUser(accid, token, name, icon, props);
        return users.putIfAbsent(accid, user) == null ? user : null;
    }
}
