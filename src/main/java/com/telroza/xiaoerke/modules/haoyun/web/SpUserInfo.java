/*
 * Keeps the current user in a per-thread map, together with a flag that records whether the user
 * has been reloaded from UserInfoService. setUser and setUserId store a user or a bare id. On its
 * first call, getUser replaces that value with the database record and then returns the cached
 * result.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.HashMap;

/**
 * <p>user info</p>.
 */
public class SpUserInfo {
    /**
     * Holds one HashMap per thread, created lazily by getValue and setValue. clear empties the map
     * but leaves it in the ThreadLocal.
     */
    private static ThreadLocal<HashMap<String,Object>> threadLocals = new ThreadLocal<>();

    public static final String CURRENT_SP_USER = "CURRENT_SP_USER";
    public static final String CURRENT_USER_FULL_LOADED = "CURRENT_USER_FULL_LOADED";

    public static boolean isUserFullLoaded() {
        Boolean loaded = (Boolean)getValue(CURRENT_USER_FULL_LOADED);
        if (loaded == null) {
            return false;
        }
        return loaded;
    }

    private static void setUserFullLoaded(boolean loaded) {
        setValue(CURRENT_USER_FULL_LOADED, loaded);
    }

    public static String getUserId() {
        User user = (User)getValue(CURRENT_SP_USER);
        if (user == null) {
            return null;
        }
        return user.getId();
    }

    public static User getUser() {
        User user = (User)getValue(CURRENT_SP_USER);
        if (user == null) {
            return null;
        }

        // A user with no id cannot be looked up, so it counts as absent.
        if (user.getId() == null) {
            return null;
        }

        // Only the first call hits the database. For example, setUserId("42") stores a bare User;
        // the first getUser swaps in the record for 42, and later calls return that record
        // directly.
        if (!isUserFullLoaded()) {
            UserInfoService userService = SpringContextHolder.getBean(UserInfoService.class);
            if (userService == null) {
                return null;
            }
            User userInDb = userService.getUserById(user.getId());
            // Set even when the lookup finds nothing, so a miss is not retried.
            setUserFullLoaded(true);
            if (userInDb != null) {
                user = userInDb;
                setValue(CURRENT_SP_USER, userInDb);
            } else {
                // A failed lookup also drops the stored user, so getUserId returns null
                // afterwards.
                removeValue(CURRENT_SP_USER);
                return null;
            }
        }
        return user;
    }

    public static void setUser(User user) {
        setValue(CURRENT_SP_USER,user);
    }

    public static void setUserId(String userId) {
        // Clearing first resets the loaded flag, so the next getUser fetches the record for the
        // new id.
        clearUser();
        if (userId == null) {
            return;
        }
        User user = new User();
        user.setId(userId);
        setValue(CURRENT_SP_USER,user);
    }

    public static void clearUser() {
        removeValue(CURRENT_SP_USER);
        removeValue(CURRENT_USER_FULL_LOADED);
    }

    public static Object getValue(String name) {
        if (threadLocals.get() == null) {
            threadLocals.set(new HashMap<String,Object>());
        }
        return threadLocals.get().get(name);
    }

    public static void setValue(String name, Object value) {
        if (threadLocals.get() == null) {
            threadLocals.set(new HashMap<String, Object>());
        }
        threadLocals.get().put(name,value);
    }

    public static void removeValue(String name){
        if (threadLocals.get() == null) {
            return;
        }
        threadLocals.get().remove(name);
    }

    public static void clear() {
        if(threadLocals.get() != null) {
            threadLocals.get().clear();
        }
    }
}
