/*
 * Loads activities by primary key and judges whether one is usable right now, returning a
 * KjHuoDongEnum verdict.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.KjActivityDao;
import com.telroza.xiaoerke.modules.haoyun.entity.KjActivity;
import com.telroza.xiaoerke.modules.haoyun.enums.KjActivityStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.KjHuoDongEnum;
import com.telroza.xiaoerke.modules.haoyun.service.KjActivityService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class KjActivityServiceImpl implements KjActivityService{

    @Autowired
    KjActivityDao kjActivityDao;

    @Override
    public KjActivity selectById(String id) {
        return kjActivityDao.selectByPrimaryKey(id);
    }

    /**
     * Checks run in a fixed order and the first failure is returned: missing activity, a status
     * other than START, now before startTime, then now after endTime. A null status, startTime or
     * endTime skips that check, so an activity with all three null is EFFECTIVE. The bounds are
     * inclusive, so a time equal to endTime still passes.
     */
    @Override
    public KjHuoDongEnum checkInvalid(KjActivity kjActivity){
        if(kjActivity == null){
            return KjHuoDongEnum.ACTIVITY_NULL;
        }
        if(kjActivity.getStatus() !=null && kjActivity.getStatus() != KjActivityStatusEnum.START.getValue()){
            return KjHuoDongEnum.ACTIVITY_STATUS;
        }
        long currentTime = new Date().getTime();

        if(kjActivity.getStartTime() != null && currentTime< kjActivity.getStartTime().getTime() ){
            return KjHuoDongEnum.ACTIVITY_STARTTIMEOUT;
        }
        if(kjActivity.getEndTime() != null && currentTime > kjActivity.getEndTime().getTime() ){
            return KjHuoDongEnum.ACTIVITY_ENDTIMEOUT;
        }

        return KjHuoDongEnum.EFFECTIVE;
    }
}
