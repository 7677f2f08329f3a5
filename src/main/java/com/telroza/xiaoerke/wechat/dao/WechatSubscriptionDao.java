/*
 * Declares the MyBatis mapper contract for WechatSubscription rows. The methods bind by name to
 * mapped SQL, and the int results are affected-row counts.
 */
package com.telroza.xiaoerke.wechat.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.wechat.entity.WechatSubscription;
import com.telroza.xiaoerke.wechat.example.WechatSubscriptionExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface WechatSubscriptionDao {
    int countByExample(WechatSubscriptionExample example);

    int deleteByExample(WechatSubscriptionExample example);

    int deleteByPrimaryKey(Long id);

    int insert(WechatSubscription record);

    int insertSelective(WechatSubscription record);

    List<WechatSubscription> selectByExample(WechatSubscriptionExample example);

    /**
     * The temporary QR code service calls this with the request's subscriptionId and treats null
     * as an unknown subscription. The code of the row found here picks the Spring bean that
     * supplies the access token.
     */
    WechatSubscription selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") WechatSubscription record, @Param("example") WechatSubscriptionExample example);

    int updateByExample(@Param("record") WechatSubscription record, @Param("example") WechatSubscriptionExample example);

    int updateByPrimaryKeySelective(WechatSubscription record);

    int updateByPrimaryKey(WechatSubscription record);
}
