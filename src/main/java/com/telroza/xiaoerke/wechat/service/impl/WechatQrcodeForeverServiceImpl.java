/*
 * Creates a permanent WeChat QR code record for a subscription, or returns the stored record that
 * already matches. createForeverQrcode checks the subscription and code, then looks for an equal
 * row through getPerfectMatchList. Only when no row matches does it insert one, read it back to
 * get its id, request a QR code URL from WeChat with a scene string built from the code and that
 * id, and save the URL onto the row. The access token comes from a Spring bean whose name is built
 * from the subscription's code. The two lookup methods at the end pass straight through to the
 * DAO.
 */
package com.telroza.xiaoerke.wechat.service.impl;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.wechat.beans.BaseWechatBean;
import com.telroza.xiaoerke.wechat.beans.WechatErrors;
import com.telroza.xiaoerke.wechat.dao.WechatQrcodeForeverDao;
import com.telroza.xiaoerke.wechat.dao.WechatSubscriptionDao;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeForever;
import com.telroza.xiaoerke.wechat.entity.WechatSubscription;
import com.telroza.xiaoerke.wechat.example.WechatQrcodeForeverExample;
import com.telroza.xiaoerke.wechat.service.WechatQrcodeForeverService;
import com.telroza.xiaoerke.wechat.utils.WechatUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WechatQrcodeForeverServiceImpl implements WechatQrcodeForeverService {
    /**
     * Serves the match queries, the insert and the URL update for the QR code table.
     */
    @Autowired
    WechatQrcodeForeverDao wechatQrcodeForeverDao;
    /**
     * Read only by primary key, both to check subscriptionId and to supply the code that names the
     * token bean.
     */
    @Autowired
    WechatSubscriptionDao wechatSubscriptionDao;

    /**
     * Finds rows equal to the given one. A null id, code or subscriptionId leaves that column
     * unconstrained. A null spare field instead requires the column to be NULL, so a probe with
     * spare1Str null won't match a row whose spare1Str is set. A null argument adds no criteria.
     */
    private List<WechatQrcodeForever> getPerfectMatchList(WechatQrcodeForever qrcodeForever) {
        // Criteria are created only inside the null check, so a null argument leaves the example
        // with no conditions from this method.
        WechatQrcodeForeverExample example = new WechatQrcodeForeverExample();
        if(qrcodeForever != null) {
            // Each condition below is added to this single Criteria, so a row must satisfy all of
            // them together.
            WechatQrcodeForeverExample.Criteria criteria = example.createCriteria();
            // Once the row has an id, as in the read-back and the final read, the id pins the
            // query to that one row.
            if (qrcodeForever.getId() != null) {
                criteria.andIdEqualTo(qrcodeForever.getId());
            }
            if (qrcodeForever.getCode() != null) {
                criteria.andCodeEqualTo(qrcodeForever.getCode());
            }
            if (qrcodeForever.getSubscriptionId() != null) {
                criteria.andSubscriptionIdEqualTo(qrcodeForever.getSubscriptionId());
            }
            // From here on, null is matched as IS NULL, so the probe and the stored row must agree
            // on which spare fields are empty.
            if (qrcodeForever.getSpare1Str() != null) {
                criteria.andSpare1StrEqualTo(qrcodeForever.getSpare1Str());
            }else{
                criteria.andSpare1StrIsNull();
            }
            if (qrcodeForever.getSpare2Str() != null) {
                criteria.andSpare2StrEqualTo(qrcodeForever.getSpare2Str());
            }else{
                criteria.andSpare2StrIsNull();
            }
            if (qrcodeForever.getSpare3Str() != null) {
                criteria.andSpare3StrEqualTo(qrcodeForever.getSpare3Str());
            }else{
                criteria.andSpare3StrIsNull();
            }
            if (qrcodeForever.getSpare4Str() != null) {
                criteria.andSpare4StrEqualTo(qrcodeForever.getSpare4Str());
            }else{
                criteria.andSpare4StrIsNull();
            }
            if (qrcodeForever.getSpare5Str() != null) {
                criteria.andSpare5StrEqualTo(qrcodeForever.getSpare5Str());
            }else{
                criteria.andSpare5StrIsNull();
            }
            if (qrcodeForever.getSpare1Num() != null) {
                criteria.andSpare1NumEqualTo(qrcodeForever.getSpare1Num());
            }else{
                criteria.andSpare1NumIsNull();
            }
            if (qrcodeForever.getSpare2Num() != null) {
                criteria.andSpare2NumEqualTo(qrcodeForever.getSpare2Num());
            }else{
                criteria.andSpare2NumIsNull();
            }
            if (qrcodeForever.getSpare3Num() != null) {
                criteria.andSpare3NumEqualTo(qrcodeForever.getSpare3Num());
            }else{
                criteria.andSpare3NumIsNull();
            }
            if (qrcodeForever.getSpare1Date() != null) {
                criteria.andSpare1DateEqualTo(qrcodeForever.getSpare1Date());
            }else{
                criteria.andSpare1DateIsNull();
            }
            if (qrcodeForever.getSpare2Date() != null) {
                criteria.andSpare2DateEqualTo(qrcodeForever.getSpare2Date());
            }else{
                criteria.andSpare2DateIsNull();
            }
            if (qrcodeForever.getSpare3Date() != null) {
                criteria.andSpare3DateEqualTo(qrcodeForever.getSpare3Date());
            }else{
                criteria.andSpare3DateIsNull();
            }
        }
        // The list may be empty, yet createForeverQrcode calls get(0) on its result after the
        // insert without checking its size.
        return wechatQrcodeForeverDao.selectByExample(example);
    }

    @Override
    public WechatQrcodeForever createForeverQrcode(WechatQrcodeForever qrcodeForever) {
        // This order decides which error the caller sees: missing subscriptionId first, then
        // unknown subscription, then missing code.
        AssertEx.assertNotNullByError(new ParamNotNullError("subscriptionId"), qrcodeForever.getSubscriptionId());
        // This row is kept because its code picks the access-token bean further down.
        WechatSubscription wechatSubscription = wechatSubscriptionDao.selectByPrimaryKey(qrcodeForever.getSubscriptionId());
        if(wechatSubscription == null){
            AssertEx.failByError(WechatErrors.WECHAT_NOT_FOUND);
        }
        AssertEx.assertNotNullByError(new ParamNotNullError("code"), qrcodeForever.getCode());

        // If the caller sets no id, any row with the same code, subscriptionId and spare values
        // counts as a duplicate.
        List<WechatQrcodeForever> qrcodeForeverList = getPerfectMatchList(qrcodeForever);
        // A matching row is returned as stored, so WeChat is not called again and no new URL is
        // requested.
        if(qrcodeForeverList != null && qrcodeForeverList.size() > 0){
            // If several rows match, the first in query order is used.
            qrcodeForever = qrcodeForeverList.get(0);
        }else{
            qrcodeForever.preInsert();
            // insertSelective writes only non-null fields, so the row has no qrcodeUrl until the
            // update below.
            int flag = wechatQrcodeForeverDao.insertSelective(qrcodeForever);
            // Zero affected rows means nothing was saved.
            if(flag == 0){
                AssertEx.failByError(WechatErrors.SAVE_QRCODE_ERROR);
            }
            // Reads the new row back by the same values so that its id can go into the scene
            // string.
            qrcodeForever = getPerfectMatchList(qrcodeForever).get(0);
            //调取微信接口，获取微信二维码
            BaseWechatBean wechatBean = (BaseWechatBean) SpringContextHolder.getBean("wechatQRCode_"+wechatSubscription.getCode());
            if(wechatBean == null){
                AssertEx.failByError(WechatErrors.GET_WECHAT_ACCESSTOKEN_BEAN_ERROR);
            }
            // The token is used only for the single URL request below.
            String accessToken = wechatBean.getAccessToken();
            // The scene string is built from both the code and the stored row id.
            String sceneStr = WechatUtil.getForeverQrcodeSceneStr(qrcodeForever.getCode(),qrcodeForever.getId().toString());
            String qrCodeUrl = WechatUtil.getForeverQrcodeUrl(accessToken,sceneStr);
            if(qrCodeUrl == null){
                AssertEx.failByError(WechatErrors.REQUEST_QRCODE_ERROR);
            }
            qrcodeForever.setQrcodeUrl(qrCodeUrl);
            // updateByPrimaryKeySelective matches on the id read back above and writes only
            // non-null fields, here including the new qrcodeUrl.
            qrcodeForever.preUpdate();
            // The same counter is reused, and zero affected rows again means the URL was not
            // saved.
            flag = wechatQrcodeForeverDao.updateByPrimaryKeySelective(qrcodeForever);
            if(flag == 0){
                AssertEx.failByError(WechatErrors.SAVE_QRCODE_ERROR);
            }
        }
        // Returns a fresh read of the row rather than the object held in memory.
        return getPerfectMatchList(qrcodeForever).get(0);
    }

    @Override
    public WechatQrcodeForever selectByPrimaryKey(Long id) {
        // Passes straight to the DAO, without the checks that createForeverQrcode applies.
        return wechatQrcodeForeverDao.selectByPrimaryKey(id);
    }

    @Override
    public List<WechatQrcodeForever> selectByExample(WechatQrcodeForeverExample example) {
        // Runs the caller's example as given, unlike the exact-match probe built in
        // getPerfectMatchList.
        return wechatQrcodeForeverDao.selectByExample(example);
    }
}
