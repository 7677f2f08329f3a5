/*
 * Returns one page of chat entries for a doctor user, given the page number and size.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.ManageChatList;

import java.util.List;

public interface HyDoctorManageChatService {

    List<ManageChatList> query(String doctor_user_id, Integer pageNo, Integer pageSize);
}
