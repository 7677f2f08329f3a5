/*
 * Returns one page of a doctor's chat-log list. The doctor id goes into an SpMessageQuery, and a
 * Page built from pageNo and pageSize is passed to the mapper along with it. Only the rows of the
 * returned page are handed back to the caller.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.ManageChatList;
import com.telroza.xiaoerke.modules.haoyun.beans.SpMessageQuery;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorManageChatlogMapper;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageChatService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyDoctorManageChatServiceImpl implements HyDoctorManageChatService {

    @Autowired
    HyDoctorManageChatlogMapper hyDoctorManageChatlogMapper;

    @Override
    public List<ManageChatList> query(String doctor_user_id, Integer pageNo, Integer pageSize) {
        SpMessageQuery spMessageQuery = new SpMessageQuery();
        spMessageQuery.setDoctorId(doctor_user_id);
        // The mapper returns a Page holding the result. Only its list leaves this method, so
        // callers get no total count or paging data.
        Page<ManageChatList> list = hyDoctorManageChatlogMapper.findChatLogList(new Page(pageNo, pageSize), spMessageQuery);
        return list.getList();
    }
}
