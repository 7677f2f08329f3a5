/*
 * Records a doctor–user link from a queued message only when none exists yet. It looks up the pair
 * by doctor user id and user id, and when that returns nothing it saves the message object itself
 * under a freshly generated id. Errors are logged, not rethrown.
 */
package com.telroza.xiaoerke.modules.haoyun.queue;

import com.telroza.xiaoerke.common.queue.RedisQueueListener;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorUser;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorUserService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class HyDoctorUserQueueListener implements RedisQueueListener<HyDoctorUser> {
    Logger logger = LoggerFactory.getLogger(this.getClass());
    @Autowired
    HyDoctorUserService hyDoctorUserService;
    @Override
    public void onMessage(HyDoctorUser vo) {
        logger.info("保存医生和用户的关系");
        try {
            // A null message is dropped before any lookup.
            if(vo == null){return;}
            HyDoctorUser hyDoctorUser = hyDoctorUserService.queryByDoctorUserIdAndUserId(vo.getDoctorUserId(),vo.getUserId());
            if (hyDoctorUser == null){
                vo.setId(IdGen.vestaId());
                hyDoctorUserService.save(vo);
                logger.info("医生和用户保存关系");
            }else{
                logger.info("医生和用户已有关系");
            }
        } catch (Exception e) {
            logger.info("保存医生和用户的关系失败！"+e.getMessage());
        }
    }
}
