/*
 * Records and pays activity rewards, keeping one HyActivityRewardGrantRecord per grant.
 * priceReward and quanReward build a record with newHyActivityRewardGrantRecord and try either a
 * cash transfer through PriceTransferAccountsInterfaceService or a coupon through CouponService.
 * They then insert the record once, marked FAIL with the error text if the payout threw.
 * receiveReward instead pays out an existing record by id and updates it in place, so a failed
 * record can be tried again. The merchant settings and openid used depend on the activity type
 * and, for type 2, on the user's type; the settings are looked up in MongoDictionaryService under
 * angel_key or doctor_key.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.coupon.entity.CouponBusinessEnum;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.HyActivityRewardGrantRecord;
import com.telroza.xiaoerke.modules.haoyun.enums.ActivityRewardStatusEnums;
import com.telroza.xiaoerke.modules.haoyun.enums.ActivityRewardTypeEnums;
import com.telroza.xiaoerke.modules.haoyun.service.HyActivityRewardGrantRecordService;
import com.telroza.xiaoerke.modules.payinterface.service.PriceTransferAccountsInterfaceService;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.CouponService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mapi_path}/reward")
public class HyActivityRewardController {

    @Autowired
    PriceTransferAccountsInterfaceService priceTransferAccountsInterfaceService;
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    CouponService couponService;
    @Autowired
    HyActivityRewardGrantRecordService hyActivityRewardGrantRecordService;

    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/queryRecordByKjIdUserId", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> queryRecordByKjIdUserId(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "kjId") String kjId, @RequestParam(value = "userId") String userId) {
        // Whatever the service returns for this kjId and userId, including null, is placed under
        // "result" as is.
        HyActivityRewardGrantRecord hyActivityRewardGrantRecord = hyActivityRewardGrantRecordService.queryByKjId(kjId, userId);
        return ResponseMapBuilder.newBuilder().putSuccess().put("result", hyActivityRewardGrantRecord).getResult();
    }

    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/receiveReward", method = {RequestMethod.GET, RequestMethod.POST})
    public synchronized Map<String, Object> receiveReward(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "id", required = false) String id, @RequestParam(value = "userId", required = false) String userId) {
        // A null, empty or all-space id is rejected before any lookup.
        if (id == null || id.trim().equals("")) {
            throw new BusinessException(HaoyunErrors.ID_NOT_NULL);
        }
        // The already-granted check and the later status update run while holding this controller
        // instance's lock. Concurrent calls on this instance therefore run one after another, and
        // a second call for the same id reaches the check only after the first has written its
        // result.
        synchronized (this) {
            HyActivityRewardGrantRecord rewardGrantRecord = hyActivityRewardGrantRecordService.queryById(id);
            if (rewardGrantRecord == null) throw new BusinessException(HaoyunErrors.ACTIVITY_RECORD_IS_NOT_EXIST);
            // Only SUCCESS blocks a new attempt; a record in FAIL or any other status is paid out
            // again.
            if (rewardGrantRecord.getStatus() == ActivityRewardStatusEnums.SUCCESS.getCode())
                throw new BusinessException(HaoyunErrors.REWAR_ALREADY_GRANT);

            MongoDictionary mongoDictionary = null;
            User user = userInfoService.getUserById(rewardGrantRecord.getUserId());
            String openid = "";
            // One timestamp serves as both the update time and the grant time for this attempt.
            Date date = new Date();
            // Types 1 and 3 always use the angel_key settings and the user's openid. Type 2 uses
            // doctor_key and the doctor openid only when userType is "doctor"; a null, blank or
            // "user" type falls back to the angel settings. Any other combination leaves openid
            // empty and mongoDictionary null, which the check below turns into a failure.
            if (rewardGrantRecord.getActivityType() == 1 || rewardGrantRecord.getActivityType() == 3) {
                mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
                openid = user.getOpenid();
            } else if (rewardGrantRecord.getActivityType() == 2) {
                if (user.getUserType() == null || user.getUserType().equals("user") || user.getUserType().trim().equals("")) {
                    mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
                    openid = user.getOpenid();
                } else if (user.getUserType().equals("doctor")) {
                    mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.doctor_key);
                    openid = user.getDoctorOpenid();
                }
            }
            // A missing payee openid is stored as FAIL with the REWAR_GRANT_ERR_OPENIT_IS_NULL
            // description before the exception is thrown, so the failure is persisted on the
            // record as well as reported.
            if (openid == null || openid.trim().equals("")) {

                rewardGrantRecord.setStatus(ActivityRewardStatusEnums.FAIL.getCode());
                rewardGrantRecord.setErrorExplain(HaoyunErrors.REWAR_GRANT_ERR_OPENIT_IS_NULL.getDesc());
                rewardGrantRecord.setUpdateBy(new User(userId));
                rewardGrantRecord.setUpdateDate(date);
                hyActivityRewardGrantRecordService.update(rewardGrantRecord);
                throw new BusinessException(HaoyunErrors.REWAR_GRANT_ERR_OPENIT_IS_NULL);
            }
            // A fresh nonce is made on every attempt, but the trade number is kept. A record whose
            // order number is null or blank gets a new one. A record that already has one, for
            // example from an earlier failed attempt, is sent again with that same number.
            String nonce_str = IdGen.vestaId();
            String partnerTradeNo = rewardGrantRecord.getOrderNo() == null || rewardGrantRecord.getOrderNo().trim().equals("") ? IdGen.vestaId() : rewardGrantRecord.getOrderNo();
            // Openid and order number are set before the transfer so that the failure update in
            // the catch block stores them too.
            rewardGrantRecord.setOpenid(openid);
            rewardGrantRecord.setOrderNo(partnerTradeNo);
            try {
                // Only the price type is paid here; str1, str3 and str4 of the chosen dictionary
                // entry, plus the record's amount and explanation, go to the transfer.
                if (ActivityRewardTypeEnums.price.getCode() == rewardGrantRecord.getType()) {
                    priceTransferAccountsInterfaceService.priceReward(
                            mongoDictionary.getStr1(),
                            mongoDictionary.getStr3(),
                            nonce_str,
                            "",
                            partnerTradeNo,
                            openid,
                            "NO_CHECK",
                            rewardGrantRecord.getNum().toString(),
                            rewardGrantRecord.getActivityExplain(),
                            request.getRemoteAddr(),
                            mongoDictionary.getStr4());
                } else {
                    // This exception is itself caught below, so a non-price record is also marked
                    // FAIL before the type error is rethrown.
                    throw new BusinessException(HaoyunErrors.REWAR_GRANT_ERR_ACTIVITY_TYPE_ERR);
                }
            } catch (Exception e) {
                rewardGrantRecord.setStatus(ActivityRewardStatusEnums.FAIL.getCode());
                rewardGrantRecord.setErrorExplain(e.getMessage());
                rewardGrantRecord.setUpdateBy(new User(userId));
                rewardGrantRecord.setUpdateDate(date);
                hyActivityRewardGrantRecordService.update(rewardGrantRecord);
                if (ActivityRewardTypeEnums.price.getCode() != rewardGrantRecord.getType())
                    throw new BusinessException(HaoyunErrors.REWAR_GRANT_ERR_ACTIVITY_TYPE_ERR);
                throw new BusinessException(HaoyunErrors.REWAR_GRANT_ERR_WECHAT_RETURN_ERR);
            }
            // Reached only when the transfer returned normally; the record becomes SUCCESS with
            // this attempt's timestamp as its grant time.
            rewardGrantRecord.setGrantTime(date);
            rewardGrantRecord.setStatus(ActivityRewardStatusEnums.SUCCESS.getCode());
            rewardGrantRecord.setUpdateBy(new User(userId));
            rewardGrantRecord.setUpdateDate(date);
            hyActivityRewardGrantRecordService.update(rewardGrantRecord);
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "/queryRewardById", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> queryRewardById(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "id", required = false) String id) {
        // Checks that the id is given, the record exists and it is not of the quan type; the
        // response carries only the success flag, not the record.
        if (id == null || id.trim().equals("")) throw new BusinessException(HaoyunErrors.ID_NOT_NULL);

        HyActivityRewardGrantRecord rewardGrantRecord = hyActivityRewardGrantRecordService.queryById(id);
        if (rewardGrantRecord == null) throw new BusinessException(HaoyunErrors.ACTIVITY_RECORD_IS_NOT_EXIST);
        if (rewardGrantRecord.getType().equals(ActivityRewardTypeEnums.quan.getCode()))
            throw new BusinessException(HaoyunErrors.REWAR_ACTIVITY_TYPE_ERR);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "priceReward", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> priceReward(HttpServletRequest request, @RequestParam(value = "price") String price, @RequestParam(value = "userId") String userId, @RequestParam(value = "desc") String desc, @RequestParam(value = "rule") String rule, @RequestParam(value = "activityType") String activityType, @RequestParam(value = "chyId", required = false) String chyId, @RequestParam(value = "zhyId", required = false) String zhyId, @RequestParam(value = "kjId", required = false) String kjId) {
        String partnerTradeNo = IdGen.vestaId();
        User user = userInfoService.getUserById(userId);
        // Integer.parseInt on price and activityType runs here, so a value such as "5.5" or "abc"
        // fails with NumberFormatException before any record is stored. The record starts as
        // SUCCESS and is switched to FAIL on the failure paths below.
        HyActivityRewardGrantRecord activityRewardGrantRecord = newHyActivityRewardGrantRecord(userId, partnerTradeNo, price, desc, rule, activityType, ActivityRewardTypeEnums.price.getCode(), chyId, zhyId, kjId);
        String openid = "";
        // Only activityType "2" with userType "doctor" uses the doctor openid; every other
        // activity type or user kind, including unknown activity types, uses the ordinary openid.
        if (activityType.equals("1")) {
            openid = user.getOpenid();
        } else if (activityType.equals("2")) {
            if (user.getUserType() == null || user.getUserType().equals("user") || user.getUserType().trim().equals("")) {
                openid = user.getOpenid();
            } else if (user.getUserType().equals("doctor")) {
                openid = user.getDoctorOpenid();
            } else {
                openid = user.getOpenid();
            }
        } else {
            openid = user.getOpenid();
        }
        if (openid == null || openid.trim().equals("")) {
            activityRewardGrantRecord.setStatus(ActivityRewardStatusEnums.FAIL.getCode());
            activityRewardGrantRecord.setErrorExplain(HaoyunErrors.REWAR_GRANT_ERR_OPENIT_IS_NULL.getDesc());
            hyActivityRewardGrantRecordService.add(activityRewardGrantRecord);
            throw new BusinessException(HaoyunErrors.REWAR_GRANT_ERR_OPENIT_IS_NULL);
        }

        MongoDictionary mongoDictionary = null;
        // The settings follow the same rule as the openid above: a doctor paid on activity type 2
        // gets doctor_key, and everyone else gets angel_key.
        if (activityType.equals("1")) {
            mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
        } else if (activityType.equals("2")) {
            if (user.getUserType() == null || user.getUserType().equals("user") || user.getUserType().trim().equals("")) {
                mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
            } else if (user.getUserType().equals("doctor")) {
                mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.doctor_key);
            } else {
                mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
            }
        } else {
            mongoDictionary = mongoDictionaryService.queryDictionary(TokenKeyUtil.angel_key);
        }


        String nonce_str = IdGen.vestaId();
        activityRewardGrantRecord.setOpenid(openid);
        try {

            // The price string is passed to the transfer unchanged, while the record keeps its
            // parsed integer value.
            priceTransferAccountsInterfaceService.priceReward(
                    mongoDictionary.getStr1(),
                    mongoDictionary.getStr3(),
                    nonce_str,
                    "",
                    partnerTradeNo,
                    openid,
                    "NO_CHECK",
                    price,
                    desc,
                    request.getRemoteAddr(),
                    mongoDictionary.getStr4());
        } catch (Exception e) {
            activityRewardGrantRecord.setStatus(ActivityRewardStatusEnums.FAIL.getCode());
            activityRewardGrantRecord.setErrorExplain(e.getMessage());
            hyActivityRewardGrantRecordService.add(activityRewardGrantRecord);
            throw new BusinessException(HaoyunErrors.REWAR_GRANT_ERR_WECHAT_RETURN_ERR);
        }
        hyActivityRewardGrantRecordService.add(activityRewardGrantRecord);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "quanReward", method = {RequestMethod.GET, RequestMethod.POST})
    public Map<String, Object> priceReward(
            @RequestParam(value = "hospitalId") String hospitalId,
            @RequestParam(value = "price") String price,
            @RequestParam(value = "userId") String userId,
            @RequestParam(value = "source") String source,
            @RequestParam(value = "desc") String desc,
            @RequestParam(value = "rule") String rule,
            @RequestParam(value = "activityType") String activityType,
            @RequestParam(value = "chyId", required = false) String chyId,
            @RequestParam(value = "zhyId", required = false) String zhyId,
            @RequestParam(value = "kjId", required = false) String kjId) {
        HyActivityRewardGrantRecord activityRewardGrantRecord = newHyActivityRewardGrantRecord(userId, "", price, desc, rule, activityType, ActivityRewardTypeEnums.quan.getCode(), chyId, zhyId, kjId);
        try {
            // price, hospitalId, userId and source go to createCoupon together with
            // CouponBusinessEnum.all.
            couponService.createCoupon(price, CouponBusinessEnum.all, hospitalId, userId, source);
        } catch (Exception e) {
            activityRewardGrantRecord.setStatus(ActivityRewardStatusEnums.FAIL.getCode());
            activityRewardGrantRecord.setErrorExplain(e.getMessage());
            hyActivityRewardGrantRecordService.add(activityRewardGrantRecord);
            throw new BusinessException(HaoyunErrors.REWAR_GRANT_ERR_WECHAT_RETURN_ERR);
        }
        hyActivityRewardGrantRecordService.add(activityRewardGrantRecord);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * Builds an unsaved record with a new id, the current time as grant time and SUCCESS status.
     * Callers change the status on failure and decide when to insert it.
     */
    private HyActivityRewardGrantRecord newHyActivityRewardGrantRecord(String userId, String partnerTradeNo, String price, String desc, String rule, String activityType, Integer type, String chyId, String zhyId, String kjId) {
        HyActivityRewardGrantRecord activityRewardGrantRecord = new HyActivityRewardGrantRecord();
        // At most one of chyId, zhyId and kjId is stored, in that priority, and blank values count
        // as missing. For example, chyId "  " with kjId "k1" stores only kjId, and chyId "c1" with
        // kjId "k1" stores only chyId.
        if (chyId != null && !"".equals(chyId == null ? "" : chyId.trim())) {
            activityRewardGrantRecord.setChyId(chyId);
        } else if (zhyId != null && !"".equals(zhyId == null ? "" : zhyId.trim())) {
            activityRewardGrantRecord.setZhyId(zhyId);
        } else if (kjId != null && !"".equals(kjId == null ? "" : kjId.trim())) {
            activityRewardGrantRecord.setKjId(kjId);

        }
        activityRewardGrantRecord.setId(IdGen.vestaId());
        activityRewardGrantRecord.setOrderNo(partnerTradeNo);
        activityRewardGrantRecord.setUserId(userId);
        activityRewardGrantRecord.setGrantTime(new Date());
        activityRewardGrantRecord.setStatus(ActivityRewardStatusEnums.SUCCESS.getCode());
        activityRewardGrantRecord.setType(type);
        activityRewardGrantRecord.setNum(Integer.parseInt(price));
        activityRewardGrantRecord.setActivityExplain(desc);
        activityRewardGrantRecord.setRewardRule(rule);
        activityRewardGrantRecord.setActivityType(Integer.parseInt(activityType));
        return activityRewardGrantRecord;
    }
}
