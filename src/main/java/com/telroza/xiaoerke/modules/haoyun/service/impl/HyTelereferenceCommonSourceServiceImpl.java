/*
 * Handles telereference common sources for orders. seizeCommonSourceByOrderIdAndSectionId lists
 * the sources that can be registered under a condition, then tries to claim them for the order one
 * at a time. It stops at the first claim whose update affects rows. Lookup by key and release by
 * order item list or by order id pass straight to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyTelereferenceCommonSourceDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSource;
import com.telroza.xiaoerke.modules.haoyun.service.HyTelereferenceCommonSourceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyTelereferenceCommonSourceServiceImpl implements HyTelereferenceCommonSourceService {

    @Autowired
    private HyTelereferenceCommonSourceDao hyTelereferenceCommonSourceDao;

    @Override
    public List<HyTelereferenceCommonSource> findListCanRegisterByCondition(HyTelereferenceCommonSource condition) {
        return hyTelereferenceCommonSourceDao.findListCanRegisterByCondition(condition);
    }

    @Override
    public HyTelereferenceCommonSource seizeCommonSourceByOrderIdAndSectionId(HyTelereferenceCommonSource condition) {
        // The same condition that lists candidates also supplies the order id. Each claim sends
        // only that order id and the candidate's id.
        List<HyTelereferenceCommonSource> commonSourceList = hyTelereferenceCommonSourceDao.findListCanRegisterByCondition(condition);
        if(commonSourceList != null && commonSourceList.size()>0){
            // 依次尝试占用号源，第一个占用成功的返回
            for(HyTelereferenceCommonSource source:commonSourceList){
                HyTelereferenceCommonSource commonSourceCondtion = new HyTelereferenceCommonSource();
                commonSourceCondtion.setOrderId( condition.getOrderId() );
                commonSourceCondtion.setId(source.getId());
                // The DAO returns the number of affected rows. Zero means this candidate was not
                // claimed, and the loop moves on to the next one.
                int i = hyTelereferenceCommonSourceDao.seizeCommonSourceByOrderId(commonSourceCondtion);
                if(i>0){
                    // The returned object is the candidate as listed before the claim; it is not
                    // read again afterwards.
                    return source;
                }
            }
        }
        // null means there were no candidates or no claim succeeded.
        return null;
    }

    @Override
    public HyTelereferenceCommonSource selectByPrimaryKey(String id){
        return hyTelereferenceCommonSourceDao.selectByPrimaryKey(id);
    }

    @Override
    public int releaseCommonSourceByOrderItem(List orderItem) {
        return hyTelereferenceCommonSourceDao.releaseCommonSourceByOrderItem(orderItem);
    }

    @Override
    public int releaseCommonSourceByOrderId(String orderId){
        return hyTelereferenceCommonSourceDao.releaseCommonSourceByOrderId(orderId);
    }
}
