/*
 * Records invitation relations between users. bindDoctorAndDoctorHeplerRelation inserts a record
 * only when none exists yet for the invited user id and code. The existence check and the insert
 * are separate DAO calls. save stamps the creation date and delete flag "0", inserts the record
 * selectively, then publishes an InviteActivityEvent carrying the saved record through the Spring
 * application context.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.dao.InviteActivityRecordDao;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;
import com.telroza.xiaoerke.modules.haoyun.event.InviteActivityEvent;
import com.telroza.xiaoerke.modules.haoyun.example.InviteActivityRecordExample;
import com.telroza.xiaoerke.modules.haoyun.service.InviteActivityRecordService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InviteActivityRecordServiceImpl implements InviteActivityRecordService{
    @Autowired
    InviteActivityRecordDao inviteActivityRecordDao;

    public void addInviteActivityRecord(String code, String inviteId, String beenInviteId, Date inviteTime,String spare,String createBy) {
        InviteActivityRecord inviteActivityRecord = new InviteActivityRecord();
        // The id is generated before the insert, so the published event already carries it.
        inviteActivityRecord.setId(IdGen.vestaId());
        inviteActivityRecord.setCode(code);
        inviteActivityRecord.setInviteId(inviteId);
        inviteActivityRecord.setBeenInviteId(beenInviteId);
        inviteActivityRecord.setInviteTime(inviteTime);
        inviteActivityRecord.setSpare1(spare);
        // createBy is wrapped in a User built from that value.
        inviteActivityRecord.setCreateBy(new User(createBy));
        save(inviteActivityRecord);
    }

    @Override
    public void bindDoctorAndDoctorHeplerRelation(String userId, String beenUserId,String spare,String createBy,String code) {
        // If the inviter or invited id is blank, the method returns without doing anything; code
        // is not checked.
        if(userId == null || userId.trim().equals("") || beenUserId == null || beenUserId.trim().equals(""))return;
        InviteActivityRecordExample inviteActivityRecordExample = new InviteActivityRecordExample();
        // Matching is by invited user and code only, so a second inviter for the same invited user
        // and code is not recorded.
        inviteActivityRecordExample.createCriteria().andBeenInviteIdEqualTo(beenUserId).andCodeEqualTo(code);
        if(query(inviteActivityRecordExample) == null || query(inviteActivityRecordExample).size() == 0){
            addInviteActivityRecord(code,userId,beenUserId,new Date(),spare,createBy);
        }
    }

    private List<InviteActivityRecord> query(InviteActivityRecordExample inviteActivityRecordExample) {
        return inviteActivityRecordDao.selectByExample(inviteActivityRecordExample);
    }

    private void save(InviteActivityRecord inviteActivityRecord){
        // Creation date and delete flag are set here, so every insert through this class carries
        // them.
        inviteActivityRecord.setCreateDate(new Date());
        inviteActivityRecord.setDelFlag("0");
        inviteActivityRecordDao.insertSelective(inviteActivityRecord);
        // The event is published only after the insert call returns, so listeners receive the
        // record with its id and creation date set.
        SpringContextHolder.getApplicationContext().publishEvent(new InviteActivityEvent(inviteActivityRecord));
    }
}
