/*
 * Stores, loads and updates invitations, and decides whether an invitation is still open.
 * checkInvalid turns an invitation into a KjHuoDongEnum verdict and can also defer to
 * KjActivityService for the invitation's activity. selectKjById uses that verdict to close started
 * invitations that have timed out or been fully bargained, saving the change before returning.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.KjActivityDao;
import com.telroza.xiaoerke.modules.haoyun.dao.KjInvitationDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjActivity;
import com.telroza.xiaoerke.modules.haoyun.entity.KjInvitation;
import com.telroza.xiaoerke.modules.haoyun.enums.KjHuoDongEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.KjInvitationStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.example.KjInvitationExample;
import com.telroza.xiaoerke.modules.haoyun.service.KjActivityService;
import com.telroza.xiaoerke.modules.haoyun.service.KjInvitationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KjInvitationServiceImpl implements KjInvitationService{

    /**
     * When true, checkInvalid also loads the invitation's activity and returns the activity's
     * verdict if it is not EFFECTIVE. It starts false.
     */
    boolean strictCheck = false;

    @Autowired
    KjInvitationDao kjInvitationDao;
    @Autowired
    KjActivityDao kjActivityDao;
    @Autowired
    KjActivityService kjActivityService;



    @Override
    public void save(KjInvitation kjInvitation) {
        kjInvitationDao.insertSelective(kjInvitation);
    }

    @Override
    public KjInvitation selectById(String kjActivityId, String userId) {
        KjInvitationExample kjInvitationExample = new KjInvitationExample();
        kjInvitationExample.createCriteria().andActivityIdEqualTo(kjActivityId).andUseridEqualTo(userId);

        List<KjInvitation> kjInvitations = kjInvitationDao.selectByExample(kjInvitationExample);

        // Returns the first invitation the DAO gives for this activity and user, or null.
        if(kjInvitations != null && kjInvitations.size()>0){
            return kjInvitations.get(0);
        }

        return null;
    }

    @Override
    public KjInvitation selectByInvitationId(String InvitationId) {
        return kjInvitationDao.selectByPrimaryKey(InvitationId);
    }


    @Override
    /**
     * 检查是否有效
     **/
    public KjHuoDongEnum checkInvalid(KjInvitation kjInvitation){
        // Checks run in order: missing, status set but not START, too old, fully bargained, then
        // the activity under strictCheck. The first failure is returned, and a null status passes
        // the status check.
        if( kjInvitation == null ){
            return KjHuoDongEnum.INVITATION_NULL;
        }
        if(kjInvitation.getStatus() != null && KjInvitationStatusEnum.START.getValue() != kjInvitation.getStatus()  ){
            return KjHuoDongEnum.INVITATION_STATUS;
        }

        // Age is the milliseconds since createDate cut down to whole seconds and compared with
        // totalTime, which is therefore in seconds. An invitation created 90,500 ms ago gives 90,
        // which times out only when totalTime is below 90.
        Long time = System.currentTimeMillis() - kjInvitation.getCreateDate().getTime();
        if(time != null){
            //转时间单位成秒
            time = time/1000;
        }
        if(time > kjInvitation.getTotalTime()){
            return KjHuoDongEnum.INVITATION_TIMEOUT;
        }
        // An invitation whose bargain count has reached totalCount counts as finished.
        if(kjInvitation.getBargainCount() == kjInvitation.getTotalCount()){
            return KjHuoDongEnum.INVITATION_FINISH;
        }
        if(strictCheck == true){
            KjActivity kjActivity = kjActivityDao.selectByPrimaryKey(kjInvitation.getActivityId());
            KjHuoDongEnum status = kjActivityService.checkInvalid(kjActivity);
            if(status != KjHuoDongEnum.EFFECTIVE){
                return status;
            }
        }

        return KjHuoDongEnum.EFFECTIVE;
    }

    @Override
    public void update(KjInvitation kjInvitation) {
        kjInvitationDao.updateByPrimaryKeySelective(kjInvitation);
    }

    /**
     * 同 selectById（活动id、用户id），进行中的邀请已超时或已砍完时先改为已结束
     */
    @Override
    public KjInvitation selectKjById(String kjActivityId, String userId) {
        // Only invitations in START are checked. A TIMEOUT or FINISH verdict sets END, saves it
        // and returns the changed object. Other verdicts, such as an activity failure under
        // strictCheck, leave the invitation untouched.
        KjInvitation kjInvitation = selectById(kjActivityId, userId);
        if (kjInvitation != null && kjInvitation.getStatus() != null
                && KjInvitationStatusEnum.START.getValue() == kjInvitation.getStatus()) {
            KjHuoDongEnum status = checkInvalid(kjInvitation);
            if (status == KjHuoDongEnum.INVITATION_TIMEOUT || status == KjHuoDongEnum.INVITATION_FINISH) {
                kjInvitation.setStatus(KjInvitationStatusEnum.END.getValue());
                update(kjInvitation);
            }
        }
        return kjInvitation;
    }
}
