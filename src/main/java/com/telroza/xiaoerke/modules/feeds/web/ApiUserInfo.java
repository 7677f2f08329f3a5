/*
 * Holds per-thread request state in a map, chiefly the current API user. setUserId stores a stub
 * User carrying only the id. getUser later swaps the stub for the full database record once,
 * tracked by a loaded flag, while getUserId reads the stub without loading.
 */
package com.telroza.xiaoerke.modules.feeds.web;

import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.HashMap;

public class ApiUserInfo {
    private static ThreadLocal<HashMap<String,Object>> threadLocals = new ThreadLocal<HashMap<String,Object>>();

    public static final String CURRENT_API_USER = "CURRENT_API_USER";
    public static final String CURRENT_USER_FULL_LOADED = "CURRENT_USER_FULL_LOADED";

    public static boolean isUserFullLoaded(){
        // An absent flag counts as not loaded.
        Boolean loaded = (Boolean) getValue(CURRENT_USER_FULL_LOADED);
        if(loaded == null){
            return false;
        }
        return loaded;
    }

    private static void setUserFullLoaded(boolean loaded){
        setValue(CURRENT_USER_FULL_LOADED,loaded);
    }

    public static String getUserId() {
        User user = (User)getValue(CURRENT_API_USER);
        if(user==null){
            return null;
        }
        return user.getId();
    }
    public static User getUser() {
        User user = (User) getValue(CURRENT_API_USER);
        if(user == null){
            return null;
        }
        String userId = user.getId();
        if (userId == null) {
            return null;
        }

        // Loads at most once per stored user: the flag is set even when the lookup finds nothing,
        // and the stub is then returned.
        if(!isUserFullLoaded()){
            UserInfoService userService = SpringContextHolder.getBean(UserInfoService.class);
            if (userService == null) {
                // Without a service bean the caller gets null, not the stub, and the flag stays
                // unset, so a later call retries.
                return null;
            }
            User userInDb = userService.getUserById(user.getId());
            setUserFullLoaded(true);
            if(userInDb!=null){
                user = userInDb;
                setValue(CURRENT_API_USER,userInDb);
            }
        }
        return user;
    }
    public static void setUserId(String userId) {
    	// Clearing also resets the loaded flag, so the new id is looked up afresh; a null id
    	// leaves no user at all.
    	clearUser();//防脏数据
        if (userId == null) {
            return;
        }
        User user = new User();
        user.setId(userId);
        setValue(CURRENT_API_USER,user);
    }

    public static void clearUser(){
        removeValue(CURRENT_API_USER);
        removeValue(CURRENT_USER_FULL_LOADED);
    }
    public static Object getValue(String name){
        // Creates the map on first use for each thread.
        if(threadLocals.get()==null){
            threadLocals.set(new HashMap<String,Object>());
        }
        return threadLocals.get().get(name);
    }

    public static void setValue(String name,Object value){
        if(threadLocals.get()==null){
            threadLocals.set(new HashMap<String,Object>());
        }
        threadLocals.get().put(name, value);
    }

    public static void removeValue(String name){
        if(threadLocals.get() == null)return;
        threadLocals.get().remove(name);
    }

    /**
     * Empties the map but leaves it bound to the thread.
     */
    public static void clear(){
        if(threadLocals.get() != null)
            threadLocals.get().clear();
    }
}
