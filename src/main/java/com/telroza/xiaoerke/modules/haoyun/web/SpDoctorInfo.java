/*
 * Keeps the current user in a per-thread map, with a flag telling whether the full record has been
 * loaded. It works like ScavengDoctorInfo but with its own keys and its own ThreadLocal. The first
 * getUser after a stub or user is set loads the full record through UserInfoService; later calls
 * serve it from the map. Unlike ScavengDoctorInfo, setUser only stores the user and passes its id
 * nowhere else.
 */
package com.telroza.xiaoerke.modules.haoyun.web;

import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.HashMap;

public class SpDoctorInfo {

	private static ThreadLocal<HashMap<String, Object>> threadLocals = new ThreadLocal<HashMap<String, Object>>();

	static public final String CURRENT_SP_DOCTOR = "CURRENT_SP_DOCTOR";
	static public final String CURRENT_DOCTOR_FULL_LOADED = "CURRENT_DOCTOR_FULL_LOADED";

	static public boolean isUserFullLoaded(){
		Boolean loaded = (Boolean)getValue(CURRENT_DOCTOR_FULL_LOADED);
		if(loaded==null) return false;
		return loaded;
	}
	static private void setUserFullLoaded(boolean loaded){
		setValue(CURRENT_DOCTOR_FULL_LOADED, loaded);
	}

	static public String getUserId(){
		User user= (User)getValue(CURRENT_SP_DOCTOR);
		if(user==null) return null;
		return user.getId();
	}

	/**
	 * 获取当前用户，如果当前线程注意到了id，并且没有从数据库中加载完整个user信息，就加载一下。如此，就可以尽量少访问数据库
	 * @return
	 */
	static public User getUser(){
		User user= (User)getValue(CURRENT_SP_DOCTOR);
		if(user==null) return null;
		if(user.getId()==null) return null;

		if(!isUserFullLoaded()){
			UserInfoService userService = SpringContextHolder.getBean(UserInfoService.class);
			if(userService==null) return null;
			User userInDb = userService.getUserById(user.getId());
			// The flag is set even when the lookup finds nothing. Only the user entry is removed
			// then, so the flag stays true and later calls return null at the first check without
			// querying.
			setUserFullLoaded(true);
			if(userInDb!=null) {
				user = userInDb;
				setValue(CURRENT_SP_DOCTOR, userInDb);
			} else {
				removeValue(CURRENT_SP_DOCTOR);
				return null;
			}
		}

		return user;
	}

	static public void setUser(User user){
		// This does not reset the loaded flag, so a stub set after a full load is returned by
		// getUser as is.
		setValue(CURRENT_SP_DOCTOR, user);
	}

	/**
	 * 直接根据用户userId设置一个登陆用户的信息，此时其他user信息将不会加载。使用前请确定你知道自己在干什么。
	 * @param userId
	 */
	static public void setUserId(String userId){
		// Clearing first resets the loaded flag, so the next getUser fetches the full record for
		// this id.
		clearUser();
		if(userId==null) return;
		User user = new User();
		user.setId(userId);
		setValue(CURRENT_SP_DOCTOR, user);
	}

	static public void clearUser(){
		removeValue(CURRENT_SP_DOCTOR);
		removeValue(CURRENT_DOCTOR_FULL_LOADED);
	}

	// 读写当前线程信息
	static public Object getValue(String name){
		if(threadLocals.get()==null) threadLocals.set(new HashMap<String, Object>());
		return threadLocals.get().get(name);
	}

	static public void setValue(String name, Object value){
		if(threadLocals.get()==null) threadLocals.set(new HashMap<String, Object>());
		threadLocals.get().put(name, value);
	}

	static public void removeValue(String name){
		if(threadLocals.get()==null) return;
		threadLocals.get().remove(name);
	}

	/**
	 * Empties the map without removing it from the ThreadLocal, dropping both keys and anything
	 * else put with setValue.
	 */
	static public void clear(){
		if(threadLocals.get()!=null) threadLocals.get().clear();
	}

}
