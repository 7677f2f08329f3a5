/*
 * Reads and writes invite records through InviteRecordDao, recording who invited whom, in which
 * module and as which inviter type ("user" or "doctor" in these queries). Lookups build an
 * InviteRecordCondition or InviteRecordExample from the arguments and pass it to the DAO. Most of
 * them turn an empty result into null or 0, and a list into its first element. Both save overloads
 * stamp the id, creator, date and delete flag before the private insert. The status updaters use
 * selective updates, so only the non-null fields they set are written. packageInviteRecordVoList
 * turns query rows into display objects with formatted dates and zeroed numbers.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordBeans;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordVo;
import com.telroza.xiaoerke.modules.haoyun.dao.InviteRecordDao;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.example.InviteRecordExample;
import com.telroza.xiaoerke.modules.haoyun.service.InviteRecordService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InviteRecordServiceImpl implements InviteRecordService {

    @Autowired
    private InviteRecordDao inviteRecordDao;

    @Autowired
    private UserInfoService userInfoService;

    /**
     * Shared insert step for both save overloads. insertSelective leaves fields that are null on
     * the record out of the insert.
     */
    private void insert(InviteRecord inviteRecord) {
        inviteRecordDao.insertSelective(inviteRecord);
    }

    @Override
    public Integer getDoctorZhySuccessInsureNum(String userId) {
        InviteRecordCondition condition = new InviteRecordCondition();
        condition.setInviteUserId(userId);

        Integer num = inviteRecordDao.getDoctorZhySuccessInsureNum(condition);
        // The DAO may return null when nothing matches, so callers always get a number, with 0
        // meaning no records.
        if(num == null){
            return 0;
        }
        return  num;
    }

    /**
     * Same DAO query as getGiveInvitePageByUserId with module "bx", but the inviter type is
     * "doctor" instead of "user". The DAO's page is returned as is.
     */
    @Override
    public Page<InviteRecordCondition> getDoctorZhyInviteRecord(Page<InviteRecordCondition>page,String userId) {
        InviteRecordCondition inviteRecordCondition = new InviteRecordCondition();
        inviteRecordCondition.setInviteUserId(userId);
        inviteRecordCondition.setModule("bx");
        inviteRecordCondition.setInviteUserType("doctor");
        return inviteRecordDao.getGiveInvitePageByUserId(page,inviteRecordCondition);
    }

    /**
     * 根据userId修改最早时间为关注公众号的分享参保时间的成功状态
     * @param beenInviteUserId
     * @param status
     */
    @Override
    public void updateInviteRecordInsureStatus(String beenInviteUserId, String module, String userType, String status) {
        // The record is matched by the invitee's openid rather than the user id, so the user must
        // be loaded first. A missing user or a null, empty or whitespace-only openid ends the call
        // with nothing changed.
        User user = userInfoService.getUserById(beenInviteUserId);

        if(user == null || user.getOpenid() == null || user.getOpenid().trim().equals("")){
            return ;
        }
        InviteRecordCondition condition = new InviteRecordCondition();
        condition.setBeenInviteUserOpenid(user.getOpenid());
        condition.setModule(module);
        condition.setInviteUserType(userType);

        // Among the records for this openid, module and inviter type, the DAO query named for the
        // earliest one picks the record. No match means there is nothing to update.
        InviteRecord inviteRecord = inviteRecordDao.selectEarlierTimeRecordByBeenInviteOpenid(condition);
        if(inviteRecord == null){
            return;
        }

        // Only whetherInsure changes on the loaded record, and the selective update writes its
        // non-null fields back by primary key.
        inviteRecord.setWhetherInsure(status);
        inviteRecordDao.updateByPrimaryKeySelective(inviteRecord);
    }

    /**
     * 获取分享记录数据
     * @param page
     * @param userId
     * @return
     */
    @Override
    public Page<InviteRecordCondition> getGiveInvitePageByUserId(Page<InviteRecordCondition>page,String userId) {
        // Matches records where userId is the inviter, limited to module "bx" and ordinary-user
        // inviters.
        InviteRecordCondition inviteRecordCondition = new InviteRecordCondition();
        inviteRecordCondition.setInviteUserId(userId);
        inviteRecordCondition.setModule("bx");
        inviteRecordCondition.setInviteUserType("user");

       return inviteRecordDao.getGiveInvitePageByUserId(page,inviteRecordCondition);
    }

    /**
     * 获取获取被分享并关注的记录数据
     * @param page
     * @param userId
     * @return
     */
    @Override
    public List<InviteRecordCondition> getReceiveInvitePageByUserId(Page<InviteRecordCondition>page,String userId) {
        // Here userId is matched as the invitee, the opposite side from getGiveInvitePageByUserId.
        InviteRecordCondition inviteRecordCondition = new InviteRecordCondition();
        inviteRecordCondition.setBeenInviteUserId(userId);
        inviteRecordCondition.setModule("bx");
        inviteRecordCondition.setInviteUserType("user");
        Page<InviteRecordCondition>  inviteRecordPage = inviteRecordDao.getReceiveInvitePageByUserId(page,inviteRecordCondition);

        // A missing or empty page gives null, not an empty list, so callers must check for null.
        if(inviteRecordPage == null || inviteRecordPage.getList() == null || inviteRecordPage.getList().size() == 0){
            return  null;
        }

        // Only the first row of the page is returned, wrapped in a new one-element list. A page of
        // three rows yields row 0 alone, and a null first row gives null.
        List<InviteRecordCondition> list = inviteRecordPage.getList();
        List<InviteRecordCondition> new_list = new ArrayList<InviteRecordCondition>();

        if(list.get(0) == null){
            return null;
        }

        new_list.add(list.get(0));

        return  new_list;
    }

    @Override
    public void save(InviteRecord inviteRecord) {

        // Each new record gets a fresh IdGen.vestaId(), the MUserInfo.getUserInfoValue() result as
        // creator, the current time and delFlag "0". Any id already on the record is overwritten.
        inviteRecord.setId(IdGen.vestaId());
        inviteRecord.setCreateBy(MUserInfo.getUserInfoValue());
        inviteRecord.setCreateDate(new Date());
        inviteRecord.setDelFlag("0");
        this.insert(inviteRecord);
    }

    @Override
    public List<InviteRecordVo> packageInviteRecordVoList(List<InviteRecordCondition> inviteRecordConditions) {

        // Null or empty input gives null rather than an empty list.
        if(inviteRecordConditions == null || inviteRecordConditions.size() == 0){
            return null;
        }

        List<InviteRecordVo> list = new ArrayList<InviteRecordVo>();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for(InviteRecordCondition condition : inviteRecordConditions){
            InviteRecordVo vo = new InviteRecordVo();
            vo.setId(condition.getId());
            vo.setBeenInvitePhone(condition.getBeenInviteLoginName());
            vo.setBeenInviteUserName(condition.getBeenInviteUserName());
            vo.setInviteUserName(condition.getInviteUserName());
            vo.setInviteUserPhone(condition.getInviteUserPhone());
            vo.setCreateDate(sdf.format(condition.getCreateDate()));
            // Price and both reward flags become 0 when null, while whetherInsure is copied
            // unchanged, null included.
            vo.setPrice(condition.getPrice() == null ? 0 : condition.getPrice());
            vo.setWhetherInsure(condition.getWhetherInsure() == null ? null : condition.getWhetherInsure());
            vo.setDoctorWhetherReceiveReward(condition.getDoctorWhetherReceiveReward() == null ? 0 : condition.getDoctorWhetherReceiveReward());
            vo.setUserWhetherReceiveReward(condition.getUserWhetherReceiveReward() == null ? 0 : condition.getUserWhetherReceiveReward());
            list.add(vo);
        }

        return  list;
    }

    @Override
    public List<InviteRecordCondition> getInviter(String invitaId) {
        // Looks up by the invite record's own id, not by a user id, and returns the DAO's
        // condition rows. The id must first pass AssertEx.assertNotNull.
        AssertEx.assertNotNull(invitaId);

        InviteRecordCondition condition = new InviteRecordCondition();
        condition.setId(invitaId);

        return  inviteRecordDao.selectInviterCondition(condition);
    }

    @Override
    public InviteRecord getInviterById(String invitaId) {
        // getInviteRecordList already maps an empty result to null, so this returns either the
        // first record or null.
        List<InviteRecord> list = getInviteRecordList(invitaId);
        if(list == null || list.size() == 0){
            return null;
        }
        return list.get(0);
    }

    private List<InviteRecord> getInviteRecordList(String invitaId) {
        InviteRecordCondition condition = new InviteRecordCondition();
        condition.setId(invitaId);

        List<InviteRecord> inviteRecords =  inviteRecordDao.selectInviter(condition);
        if(inviteRecords == null || inviteRecords.size() == 0){
            return  null;
        }
        return  inviteRecords;
    }

    @Override
    public InviteRecord getInviter(String uid, String module, String userType) {
        AssertEx.assertNotNull(uid);

        // Matches records where uid is the invitee, for the given module and inviter type. Returns
        // the first row the DAO gives, or null.
        InviteRecordCondition condition = new InviteRecordCondition();
        condition.setBeenInviteUserId(uid);
        condition.setInviteUserType(userType);
        condition.setModule(module);

        List<InviteRecord> inviteRecords =  inviteRecordDao.selectInviter(condition);
        if(inviteRecords == null || inviteRecords.size() == 0){
            return null;
        }
        return inviteRecords.get(0);
    }

    @Override
    public Integer getInviteNumByInviterId(String inviteId,String bx,String userType) {
        // The module argument is named bx here. The count comes from loading every matching row
        // and taking the list size, so three matching records give 3 and no rows give 0.
        InviteRecordExample inviteRecordExample = new InviteRecordExample();
        inviteRecordExample.createCriteria().andInviteUserIdEqualTo(inviteId).andModuleEqualTo(bx).andInviteUserTypeEqualTo(userType);
        List<InviteRecord> list = query(inviteRecordExample);
        if(list == null || list.size() ==0){
            return  0;
        }

        return  list.size();
    }

    private List<InviteRecord> query(InviteRecordExample inviteRecordExample) {
        List<InviteRecord> list = inviteRecordDao.selectByExample(inviteRecordExample);
        return list;
    }

    @Override
    public List<InviteRecordCondition> getInviteListByInviterId(String inviteId, String module, String userType) {
        return inviteRecordDao.getInviteListByInviterId(inviteId,module,userType);
    }

    /**
     * 保存邀请记录，创建人为 user
     */
    @Override
    public void save(InviteRecord inviteRecord, User user) {
        // Same stamping as the one-argument save, except that the creator is the given user
        // instead of the MUserInfo value.
        inviteRecord.setId(IdGen.vestaId());
        inviteRecord.setCreateBy(user);
        inviteRecord.setCreateDate(new Date());
        inviteRecord.setDelFlag("0");
        this.insert(inviteRecord);
    }

    /**
     * 同三参数 getInviter，chy 非空时只找该邀请人的记录
     */
    @Override
    public InviteRecord getInviter(String uid, String module, String userType, String chy) {
        AssertEx.assertNotNull(uid);

        InviteRecordCondition condition = new InviteRecordCondition();
        condition.setBeenInviteUserId(uid);
        condition.setInviteUserType(userType);
        condition.setModule(module);
        // A null, empty or whitespace-only chy leaves the inviter unset, so the query then matches
        // any inviter, just like the three-argument getInviter.
        if(chy != null && !chy.trim().equals("")){
            condition.setInviteUserId(chy);
        }
        List<InviteRecord> inviteRecords = inviteRecordDao.selectInviter(condition);
        if(inviteRecords == null || inviteRecords.size() == 0){
            return null;
        }
        return inviteRecords.get(0);
    }

    /**
     * 本人（其次配偶）被 zhy 或 zhynk 邀请（邀请人类型 departmentType，参保模块 bx）的记录，先找到的返回
     */
    @Override
    public InviteRecord getDepartmentByUids(String belongUid, String spouseUid, String departmentType, String zhy, String zhynk) {
        // Tries up to four queries in this order: belongUid with zhy, belongUid with zhynk,
        // spouseUid with zhy, spouseUid with zhynk. Blank ids are skipped and the first non-null
        // record wins. For example, a blank belongUid, spouseUid "s1", zhy "d1" and a null zhynk
        // run a single query, getInviter("s1", "bx", departmentType, "d1").
        for (String uid : new String[]{belongUid, spouseUid}) {
            if (uid == null || uid.trim().equals("")) continue;
            for (String inviterId : new String[]{zhy, zhynk}) {
                if (inviterId == null || inviterId.trim().equals("")) continue;
                InviteRecord record = getInviter(uid, "bx", departmentType, inviterId);
                if (record != null) return record;
            }
        }
        return null;
    }

    @Override
    public List<InviteRecordBeans> selectBeansByExample(InviteRecordExample example) {
        return inviteRecordDao.selectBeansByExample(example);
    }

    /**
     * 按邀请记录id更新参保状态
     */
    @Override
    public void updateDoctorInsureStatusById(String id, String status) {
        // A new record carrying only the id and status is used, so the selective update changes
        // just whetherInsure on that row.
        InviteRecord inviteRecord = new InviteRecord();
        inviteRecord.setId(id);
        inviteRecord.setWhetherInsure(status);
        inviteRecordDao.updateByPrimaryKeySelective(inviteRecord);
    }

    /**
     * 更新活动状态等传入的非空字段
     */
    @Override
    public void updateHdStatus(InviteRecord inviteRecord) {
        // Every non-null field of the given record is written to the row with its id, so callers
        // should set only the fields they mean to change.
        inviteRecordDao.updateByPrimaryKeySelective(inviteRecord);
    }
}
