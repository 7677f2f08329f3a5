/*
 * Stores and reads referral records through SxReferralDao and logs each status change as a status
 * history row. The lookups build an SxReferral condition with only the filter fields set and pass
 * it to the DAO. sxReferralSave sets the status to ALREADY_COMMIT on both paths: it updates the
 * referral when it has an id and inserts it when it does not. It then notifies the admin doctors
 * linked to the requested inner doctor and writes a history row. updateSxReferralStatus reads the
 * stored row before writing, so the history can record both the old status and the new one.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sxzz.dao.SxReferralDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxReferralStatusHistoryDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxDoctor;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferral;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralStatusHistory;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.enums.ReferralStatusEnum;
import com.telroza.xiaoerke.modules.sxzz.nemsg.SXNEMsgReferral;
import com.telroza.xiaoerke.modules.sxzz.service.SXDoctorService;
import com.telroza.xiaoerke.modules.sxzz.service.SxReferralService;
import com.telroza.xiaoerke.modules.sxzz.service.SxReferralStatusHistoryService;
import com.telroza.xiaoerke.modules.sxzz.service.SxSysUserInfoService;
import com.telroza.xiaoerke.modules.sxzz.service.SxUserDoctorBindService;
import com.telroza.xiaoerke.modules.sxzz.utils.MobileMsgUtils;
import com.telroza.xiaoerke.modules.sxzz.utils.SZZZWechatMsg;
import com.telroza.xiaoerke.modules.sxzz.utils.WechatMsgUtils;
import com.telroza.xiaoerke.modules.sys.entity.DoctorDetailInfoVo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.utils.ZTHZNoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=false)
public class SxReferralServiceImpl implements SxReferralService {

    @Autowired
    private SxReferralDao sxReferralDao;
    /**
     * updateSxReferralStatus writes history through this DAO directly, while sxReferralSave goes
     * through sxReferralStatusHistoryService.
     */
    @Autowired
    private SxReferralStatusHistoryDao sxReferralStatusHistoryDao;
    @Autowired
    private SxSysUserInfoService sxSysUserInfoService;
    @Autowired
    private SxReferralStatusHistoryService sxReferralStatusHistoryService;
    @Autowired
    private DoctorInfoService doctorInfoService;
    @Autowired
    private UserInfoService userInfoService;
    @Autowired
    private SxUserDoctorBindService sxUserDoctorBindService;
    @Autowired
    private SXDoctorService sxDoctorService;

    /**
     * Returns null for a null or blank id and when nothing matches; otherwise returns the first
     * row that findCondition returns for that id.
     */
    public SxReferral findById(String id) {
        if(id == null || id.trim().length() == 0){
            return null;
        }
        SxReferral condition = new SxReferral();
        condition.setId(id);
        List<SxReferral> list = sxReferralDao.findCondition(condition);
        if(list == null || list.size() == 0){
            return null;
        }
        return list.get(0);
    }

    /**
     * A null condition yields null rather than an empty list, so callers must null-check the
     * result.
     */
    public List<SxReferral> findByCondition(SxReferral condition) {
        if(condition == null){
            return null;
        }
        return sxReferralDao.findCondition(condition);
    }

    /**
     * Nests userIdForDoctor as the sysUserId of the doctor under canOperDoctor, wraps userId in
     * sxUser, and returns the DAO's int result unchanged.
     */
    public int findByUserAndDoctor(String userIdForDoctor,String userId){
       SxReferral condition = new SxReferral();
        DoctorDetailInfoVo doctor = new DoctorDetailInfoVo();
        doctor.setSysUserId(userIdForDoctor);
        SxSysUserInfo sxSysUserInfo = new SxSysUserInfo();
        sxSysUserInfo.setDoctor(doctor);
        condition.setCanOperDoctor(sxSysUserInfo);
        condition.setSxUser(new SxSysUserInfo(new User(userId)));
        return sxReferralDao.findByUserAndDoctor(condition);
    }

    /**
     * Fills referralStatusName on every row of the page; a row with a null status shows the
     * ALREADY_COMMIT text.
     */
    public  Page<SxReferral> findPage(Page<SxReferral> page,SxReferral condition){
         Page<SxReferral> pages = sxReferralDao.findPage(page,condition);
        if(pages == null){
            return null;
        }
        List<SxReferral> list = pages.getList();
        for(SxReferral sx : list){
            if(sx.getReferralStatus() != null ){
                sx.setReferralStatusName(ReferralStatusEnum.parseStatus(sx.getReferralStatus()).getText());
            }else{
                sx.setReferralStatusName(ReferralStatusEnum.ALREADY_COMMIT.getText());
            }
        }
        pages.setList(list);
        return pages;
    }


    /**
     * The user must have an SxSysUserInfo record, because its id becomes the operator id of the
     * history row written at the end.
     */
    public  void sxReferralSave(SxReferral sxReferral ,User user,SxSysUserInfo fuUser){
      SxSysUserInfo sxSysUserInfo = sxSysUserInfoService.findUserByUserId(user.getId());
       SxReferralStatusHistory sxReferralStatusHistory = new SxReferralStatusHistory();
        // A non-empty id means a resubmission. The stored row is updated, and the history records
        // ALREADY_WITHDRAW as the old status without reading what is actually stored.
        if(sxReferral.getId() != null && !sxReferral.getId().equals("")){
            sxReferral.setUpdateBy(user);
            sxReferral.setUpdateDate(new Date());
            sxReferral.setReferralStatus(ReferralStatusEnum.ALREADY_COMMIT.getValue());
            sxReferralDao.sxReferralUpdateById(sxReferral);
            sxReferral.setSxUserTwo(fuUser);
            sxReferralStatusHistory.setOldReferralStatus(ReferralStatusEnum.ALREADY_WITHDRAW.getValue());
        }else{
            // For a new referral the id comes from IdGen.uuid() and the referral number from
            // ZTHZNoUtils.dateCenvertNo with the current date.
            sxReferral.setCreateBy(user);
            sxReferral.setCreateDate(new Date());
            sxReferral.setId(IdGen.uuid());
            sxReferral.setReferralNo(ZTHZNoUtils.dateCenvertNo(new Date()));
            sxReferral.setReferralStatus(ReferralStatusEnum.ALREADY_COMMIT.getValue());
            // Unlike the update path, fuUser is attached here before the DAO write.
            sxReferral.setSxUserTwo(fuUser);
            sxReferralDao.sxReferralSave(sxReferral);
        }
        /**
         * 给院内医生的微信发送消息
         */

        if(sxReferral.getReqInnerDoct() != null){

            // Notifications run only when reqInnerDoct is set, and its getDoctor() and
            // getSysUser() must then both be non-null.
            DoctorVo doctorVo = new DoctorVo();
            doctorVo.setId(sxReferral.getReqInnerDoct().getDoctor().getId());
            doctorInfoService.findDoctorDetailInfo(doctorVo);
            // A new SimpleDateFormat is made per call because that class is not safe to share
            // across threads; it formats the notification time to the minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SZZZWechatMsg szzzWechatMsg = null;
            // The admins are found by the inner doctor's sys user id. Their user ids are then
            // resolved to SxSysUserInfo records in a single batch call, and an empty admin list
            // skips notification.
            List<SxDoctor> sxDoctorList = sxDoctorService.findAdminByDoctorId(sxReferral.getReqInnerDoct().getSysUser().getId());
            if(sxDoctorList != null &&sxDoctorList.size() > 0){
                List<String> ids = new ArrayList<String>();
                for(SxDoctor doctor :sxDoctorList){
                    ids.add(doctor.getUserId());
                }
                List<SxSysUserInfo> doctorList = sxSysUserInfoService.getSxSysUserInfoListByIds(ids);
                for(SxSysUserInfo doctor :doctorList){
                     // Each recipient gets two queued messages: an SXNEMsgReferral with user id,
                     // name and mobile for MobileMsgUtils, and an SZZZWechatMsg for
                     // WechatMsgUtils.
                     SXNEMsgReferral sxneMsgReferral = new SXNEMsgReferral();
                    sxneMsgReferral.setUserId(doctor.getSysUser().getId());
                    sxneMsgReferral.setName(doctor.getSysUser().getName());
                    sxneMsgReferral.setMobile(doctor.getSysUser().getMobile());
                    MobileMsgUtils.pushToQueue(sxneMsgReferral);
                    // The detail link carries the referral id; for example, an id of abc gives the
                    // base URL followed by /dreferral/to_detail_base.do?id=abc. The same URL is
                    // also set again with setUrl.
                    szzzWechatMsg = new SZZZWechatMsg(doctor.getOpenId(),doctor.getId(),LoadProjectPath.getBaseurl(null)+"/dreferral/to_detail_base.do?id="+sxReferral.getId());
                    szzzWechatMsg.setFirstText(doctor.getSysUser().getName()+"大夫，您好！你收到一条患者转诊申请！");
                    szzzWechatMsg.setKeyword1Text(doctor.getSysUser().getName());
                    szzzWechatMsg.setKeyword2Text(sdf.format(new Date()));
                    szzzWechatMsg.setKeyword3Text("发起转诊申请");
                    szzzWechatMsg.setUrl(LoadProjectPath.getBaseurl(null)+"/dreferral/to_detail_base.do?id="+sxReferral.getId());
                    szzzWechatMsg.getTemplateId();
                    WechatMsgUtils.pushToQueue(szzzWechatMsg);
                }
            }

        }

        // A history row is written on both paths with the new status ALREADY_COMMIT. createBy is
        // the User, while operatorId is that user's SxSysUserInfo id, and the remarks come from
        // outerHospRemark.
        sxReferralStatusHistory.setId(IdGen.uuid());
        sxReferralStatusHistory.setCreateDate(new Date());
        sxReferralStatusHistory.setCreateBy(user);
        sxReferralStatusHistory.setNewReferralStatus(ReferralStatusEnum.ALREADY_COMMIT.getValue());
        sxReferralStatusHistory.setOperatorId(sxSysUserInfo.getId());
        sxReferralStatusHistory.setOperatorName(user.getName());
        sxReferralStatusHistory.setOperatorRemarks(sxReferral.getOuterHospRemark());
        sxReferralStatusHistory.setReferralId(sxReferral.getId());
        sxReferralStatusHistoryService.sxReferralStatusHistorySave(sxReferralStatusHistory);
    }


    /**
     * Returns 0 when the id is missing or blank, when no referral has that id, or when the update
     * changes no rows. Otherwise it returns the result of the history insert, not the update
     * count.
     */
    public int updateSxReferralStatus(SxReferral sxReferral  ){
        if(sxReferral == null || sxReferral.getId() == null || sxReferral.getId().equals("")){
            return 0;
        }
        SxReferral condition = new SxReferral();
        condition.setId(sxReferral.getId());
        List<SxReferral> sxReferralList =  sxReferralDao.findCondition(condition);
        if(sxReferralList == null || sxReferralList.size() == 0){
            return 0;
        }

        // The old row must be read before the update, or the history could not record the previous
        // status.
        SxReferral oldSxReferral = sxReferralList.get(0);
        int saveReferral = 0;
        // The checkin field takes precedence over remarks. For example, a referral with a checkin
        // and the remarks "x" gets only the check-in update, and blank remarks fall through to the
        // plain update.
        if(sxReferral.getCheckin()!=null ){
            saveReferral = sxReferralDao.sxReferralUpdateCheckInAndStatus(sxReferral);
        }else if(sxReferral.getRemarks() != null && !sxReferral.getRemarks().trim().equals("")){
            saveReferral = sxReferralDao.sxReferralUpdateRemarksAndStatus(sxReferral);
        }else{
            saveReferral = sxReferralDao.sxReferralUpdate(sxReferral);
        }
        // No history row is written when the update touched nothing, so the history only records
        // changes that were applied.
        if(saveReferral == 0){
            return  saveReferral;
        }
        SxReferralStatusHistory sxReferralStatusHistory = new SxReferralStatusHistory();
        sxReferralStatusHistory.setId(IdGen.uuid());
        sxReferralStatusHistory.setReferralId(sxReferral.getId());
        // Each null field on the request or the old row is left unset on the history row instead
        // of being overwritten.
        if(oldSxReferral.getReferralStatus() != null){
            sxReferralStatusHistory.setOldReferralStatus(oldSxReferral.getReferralStatus());
        }
        if(sxReferral.getReferralStatus() != null){
            sxReferralStatusHistory.setNewReferralStatus(sxReferral.getReferralStatus());
        }
        // The operator id comes from updateBy, but the name comes from
        // MUserInfo.getUserInfoValue(), so current user info must be available whenever updateBy
        // is set.
        if(sxReferral.getUpdateBy() != null){
            sxReferralStatusHistory.setCreateBy(sxReferral.getUpdateBy());
            sxReferralStatusHistory.setOperatorId(sxReferral.getUpdateBy().getId());
            sxReferralStatusHistory.setOperatorName(MUserInfo.getUserInfoValue().getName());
        }
        if(sxReferral.getUpdateDate() != null){
            sxReferralStatusHistory.setCreateDate(sxReferral.getUpdateDate());
        }
        if(sxReferral.getReferralStatusRemarks() != null){
            sxReferralStatusHistory.setOperatorRemarks(sxReferral.getReferralStatusRemarks());
        }
        return sxReferralStatusHistoryDao.sxReferralStatusHistorySave(sxReferralStatusHistory);

    }
}
