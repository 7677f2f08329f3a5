/*
 * Creates or reuses a temporary WeChat QR code record for a subscription and stores the QR code
 * URL fetched for it. createTempQrcode validates the input and reuses a stored row matching the
 * request exactly, or inserts one if none matches. It then gets an access token from a bean chosen
 * by the subscription's code, works out an expiry of at most 30 days and saves the returned URL.
 * Each write is followed by a re-read through getPerfectMatchList, which is how the row's id and
 * final state are obtained.
 */
package com.telroza.xiaoerke.wechat.service.impl;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.wechat.beans.BaseWechatBean;
import com.telroza.xiaoerke.wechat.beans.WechatErrors;
import com.telroza.xiaoerke.wechat.dao.WechatQrcodeTempDao;
import com.telroza.xiaoerke.wechat.dao.WechatSubscriptionDao;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeTemp;
import com.telroza.xiaoerke.wechat.entity.WechatSubscription;
import com.telroza.xiaoerke.wechat.example.WechatQrcodeTempExample;
import com.telroza.xiaoerke.wechat.service.WechatQrcodeTempService;
import com.telroza.xiaoerke.wechat.utils.WechatUtil;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class WechatQrcodeTempServiceImpl implements WechatQrcodeTempService {
    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * The temp DAO inserts, updates and re-reads QR code rows, while the subscription DAO only
     * resolves subscriptionId to its subscription.
     */
    @Autowired
    WechatQrcodeTempDao wechatQrcodeTempDao;
    @Autowired
    WechatSubscriptionDao wechatSubscriptionDao;

    /**
     * Returns the stored rows equal to the given one, with all conditions ANDed. id, code and
     * subscriptionId narrow the match only when they are set. Each spare field must either equal
     * the given value or be NULL when the given value is null, so a probe with spare1Str unset
     * never matches a row whose spare1Str is filled. activeTime and qrcodeUrl are not compared, so
     * a row still matches after those fields are saved. A null argument adds no conditions.
     */
    private List<WechatQrcodeTemp> getPerfectMatchList(WechatQrcodeTemp qrcodeTemp) {
        WechatQrcodeTempExample example = new WechatQrcodeTempExample();
        if (qrcodeTemp != null) {
            WechatQrcodeTempExample.Criteria criteria = example.createCriteria();
            if (qrcodeTemp.getId() != null) {
                criteria.andIdEqualTo(qrcodeTemp.getId());
            }
            if (qrcodeTemp.getCode() != null) {
                criteria.andCodeEqualTo(qrcodeTemp.getCode());
            }
            if (qrcodeTemp.getSubscriptionId() != null) {
                criteria.andSubscriptionIdEqualTo(qrcodeTemp.getSubscriptionId());
            }
            if (qrcodeTemp.getSpare1Str() != null) {
                criteria.andSpare1StrEqualTo(qrcodeTemp.getSpare1Str());
            }else{
                criteria.andSpare1StrIsNull();
            }
            if (qrcodeTemp.getSpare2Str() != null) {
                criteria.andSpare2StrEqualTo(qrcodeTemp.getSpare2Str());
            }else{
                criteria.andSpare2StrIsNull();
            }
            if (qrcodeTemp.getSpare3Str() != null) {
                criteria.andSpare3StrEqualTo(qrcodeTemp.getSpare3Str());
            }else{
                criteria.andSpare3StrIsNull();
            }
            if (qrcodeTemp.getSpare4Str() != null) {
                criteria.andSpare4StrEqualTo(qrcodeTemp.getSpare4Str());
            }else{
                criteria.andSpare4StrIsNull();
            }
            if (qrcodeTemp.getSpare5Str() != null) {
                criteria.andSpare5StrEqualTo(qrcodeTemp.getSpare5Str());
            }else{
                criteria.andSpare5StrIsNull();
            }
            if (qrcodeTemp.getSpare1Num() != null) {
                criteria.andSpare1NumEqualTo(qrcodeTemp.getSpare1Num());
            }else{
                criteria.andSpare1NumIsNull();
            }
            if (qrcodeTemp.getSpare2Num() != null) {
                criteria.andSpare2NumEqualTo(qrcodeTemp.getSpare2Num());
            }else{
                criteria.andSpare2NumIsNull();
            }
            if (qrcodeTemp.getSpare3Num() != null) {
                criteria.andSpare3NumEqualTo(qrcodeTemp.getSpare3Num());
            }else{
                criteria.andSpare3NumIsNull();
            }
            if (qrcodeTemp.getSpare1Date() != null) {
                criteria.andSpare1DateEqualTo(qrcodeTemp.getSpare1Date());
            }else{
                criteria.andSpare1DateIsNull();
            }
            if (qrcodeTemp.getSpare2Date() != null) {
                criteria.andSpare2DateEqualTo(qrcodeTemp.getSpare2Date());
            }else{
                criteria.andSpare2DateIsNull();
            }
            if (qrcodeTemp.getSpare3Date() != null) {
                criteria.andSpare3DateEqualTo(qrcodeTemp.getSpare3Date());
            }else{
                criteria.andSpare3DateIsNull();
            }
        }
        return wechatQrcodeTempDao.selectByExample(example);
    }

    /**
     * Returns the saved row with qrcodeUrl and activeTime set. qrcodeTemp must be non-null and
     * have subscriptionId and code set. Failures are reported through AssertEx with a WechatErrors
     * value.
     */
    @Override
    public WechatQrcodeTemp createTempQrcode(WechatQrcodeTemp qrcodeTemp) {
        AssertEx.assertNotNullByError(new ParamNotNullError("subscriptionId"), qrcodeTemp.getSubscriptionId());
        WechatSubscription wechatSubscription = wechatSubscriptionDao.selectByPrimaryKey(qrcodeTemp.getSubscriptionId());
        if(wechatSubscription == null){
            AssertEx.failByError(WechatErrors.WECHAT_NOT_FOUND);
        }
        AssertEx.assertNotNullByError(new ParamNotNullError("code"), qrcodeTemp.getCode());

        List<WechatQrcodeTemp> qrcodeTempList = getPerfectMatchList(qrcodeTemp);
        // An existing exact match is reused instead of being inserted again. Only a non-null
        // activeTime from the request is copied onto it, and every other value, including the id,
        // comes from the stored row.
        if(qrcodeTempList != null && qrcodeTempList.size() > 0){
            WechatQrcodeTemp oldQrcodeTemp = qrcodeTempList.get(0);
            if(qrcodeTemp.getActiveTime() != null){
                oldQrcodeTemp.setActiveTime(qrcodeTemp.getActiveTime());
            }
            qrcodeTemp = oldQrcodeTemp;
        }else{
            qrcodeTemp.preInsert();
            // A 0 row count is reported as SAVE_QRCODE_ERROR. Otherwise the row is read back with
            // the same criteria to get the stored record and its id.
            int rows = wechatQrcodeTempDao.insertSelective(qrcodeTemp);
            if(rows == 0){
                AssertEx.failByError(WechatErrors.SAVE_QRCODE_ERROR);
            }
            qrcodeTemp = getPerfectMatchList(qrcodeTemp).get(0);
        }
        //调取微信接口，获取微信二维码
        BaseWechatBean wechatBean = (BaseWechatBean) SpringContextHolder.getBean("wechatQRCode_"+wechatSubscription.getCode());
        if(wechatBean == null){
            AssertEx.failByError(WechatErrors.GET_WECHAT_ACCESSTOKEN_BEAN_ERROR);
        }
        String accessToken = wechatBean.getAccessToken();
        // The scene string carries both the code and the row id, so the id must already be known
        // at this point.
        String sceneStr = WechatUtil.getTempQrcodeSceneStr(qrcodeTemp.getCode(),qrcodeTemp.getId().toString());
        long expireSeconds = 0L;
        // The expiry is the number of whole seconds left until activeTime, truncated by integer
        // division. For example, an activeTime 2 hours ahead gives 7,200,000 ms / 1000 = 7200
        // seconds. A past time, or one less than a second ahead, gives 0 or less and takes the
        // default branch.
        if(qrcodeTemp.getActiveTime() != null
                && (qrcodeTemp.getActiveTime().getTime() - new Date().getTime())/1000 > 0){
            long temp = (qrcodeTemp.getActiveTime().getTime() - new Date().getTime())/1000;
            // 30 * 24 * 3600 is 2,592,000 seconds, so a request 31 days ahead (2,678,400 seconds)
            // fails with OVER_MAX_ACTIVE_TIME.
            if(temp > 30 * 24 * 3600){
                AssertEx.failByError(WechatErrors.OVER_MAX_ACTIVE_TIME);
            }
            expireSeconds = temp;
        }else{
            // With no activeTime, or one less than a second ahead, the row becomes active until
            // now + 900,000 ms (15 minutes). The
            // expiry is set to the same 900 seconds, so the stored time and the QR lifetime agree.
            Date date = new Date();
            long time = date.getTime();
            time = time + 15 * 60 * 1000;
            date.setTime(time);
            qrcodeTemp.setActiveTime(date);
            expireSeconds = 15 * 60;
        }
        String qrCodeUrl = WechatUtil.getTempQrcodeUrl(accessToken,sceneStr,expireSeconds);
        if(qrCodeUrl == null){
            AssertEx.failByError(WechatErrors.REQUEST_QRCODE_ERROR);
        }
        qrcodeTemp.setQrcodeUrl(qrCodeUrl);
        // The update is keyed on the id of the row obtained above and saves the new qrcodeUrl and
        // any adjusted activeTime. If 0 rows are affected, the method reports SAVE_QRCODE_ERROR.
        qrcodeTemp.preUpdate();
        int flag = wechatQrcodeTempDao.updateByPrimaryKeySelective(qrcodeTemp);
        if(flag == 0){
            AssertEx.failByError(WechatErrors.SAVE_QRCODE_ERROR);
        }
        // The row is read back so the caller gets it as stored. The match still holds because
        // qrcodeUrl and activeTime are not among the criteria.
        return getPerfectMatchList(qrcodeTemp).get(0);
    }

    /**
     * Both lookups go straight to the temp DAO, without the exact-match rules of
     * getPerfectMatchList.
     */
    @Override
    public WechatQrcodeTemp selectByPrimaryKey(Long id) {
        return wechatQrcodeTempDao.selectByPrimaryKey(id);
    }

    @Override
    public List<WechatQrcodeTemp> selectByExample(WechatQrcodeTempExample example) {
        return wechatQrcodeTempDao.selectByExample(example);
    }

    /**
     * These accessors expose the autowired collaborators and allow them to be set by setter as
     * well as by field injection.
     */
    public RedisTemplate<String, Object> getRedisTemplate() {
        return redisTemplate;
    }

    public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public WechatQrcodeTempDao getWechatQrcodeTempDao() {
        return wechatQrcodeTempDao;
    }

    public void setWechatQrcodeTempDao(WechatQrcodeTempDao wechatQrcodeTempDao) {
        this.wechatQrcodeTempDao = wechatQrcodeTempDao;
    }

    public WechatSubscriptionDao getWechatSubscriptionDao() {
        return wechatSubscriptionDao;
    }

    public void setWechatSubscriptionDao(WechatSubscriptionDao wechatSubscriptionDao) {
        this.wechatSubscriptionDao = wechatSubscriptionDao;
    }
}
