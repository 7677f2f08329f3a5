/*
 * Chat log access: select by example including BLOB columns, fetch by primary key, and a selective
 * update by key that returns an int.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorManageChatlogExample;

import java.util.List;

public interface HyDoctorManageChatlogService {

    List<HyDoctorManageChatlog> selectByExampleWithBLOBs(HyDoctorManageChatlogExample example);

    HyDoctorManageChatlog selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(HyDoctorManageChatlog record);
}
