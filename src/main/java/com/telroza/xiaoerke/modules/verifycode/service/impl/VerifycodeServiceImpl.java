/*
 * Issues and checks four-digit verification codes for a target such as a mobile number.
 * generateCode reads daily limits from the "message_safe" dictionary entry and rejects the request
 * when today's count for the target, or for the remarks, exceeds them. It then invalidates earlier
 * codes of that type and target and stores a new one. validateCode loads the current code, checks
 * expiry and value, and counts wrong guesses in Redis per code id, invalidating the codes after
 * repeated failures.
 */
package com.telroza.xiaoerke.modules.verifycode.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.IErrorInfo;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.verifycode.beans.VerifyCodeSType;
import com.telroza.xiaoerke.modules.verifycode.dao.VerifycodeDao;
import com.telroza.xiaoerke.modules.verifycode.entity.SysVerifycode;
import com.telroza.xiaoerke.modules.verifycode.service.VerifycodeService;

import java.security.SecureRandom;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class VerifycodeServiceImpl implements VerifycodeService {

    /**
     * One shared SecureRandom, a cryptographically strong source, generates every code.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The code's id is appended, so each issued code keeps its own failure counter.
     */
    private static final String VERIFYCODE_FAILED_KEY = "hyzs.verifycode.failed.";
    /**
     * Reaching this count, e.g. on the fifth wrong entry, triggers invalidation.
     */
    private static final int MAX_FAILED_COUNT = 5;

    @Autowired
    private VerifycodeDao verifycodeDao;

    @Autowired
    private RedisTemplate<String, Object> redisTemplate;

    @Autowired(required=false)
    MongoDictionaryService mongoDictionaryService;

    /**
     * nextInt(9000) yields 0..8999, so the result is 1000..9999, always exactly four digits with
     * no leading zero.
     */
    private String randCode(){
        int rand = 1000 + RANDOM.nextInt(9000);
        return rand+"";
    }

    @Override
    public SysVerifycode generateCode(VerifyCodeSType stype, String target, Long expiredSecond) {
        // Passes null remarks, which skips the per-remark daily limit.
        return generateCode(stype,target,expiredSecond, null);
    }

    @Override
    public SysVerifycode generateCode(VerifyCodeSType stype, String target, Long expiredSecond, String remarks) {

        MongoDictionary message_safe = mongoDictionaryService.queryDictionary("message_safe");

        // Defaults apply when the dictionary entry or a field is null; a non-numeric field makes
        // parseInt throw and aborts the request before anything is stored.
        int maxMobileCount = 10;
        int maxRemarksCount = 10;
        if(message_safe!=null){
            if(message_safe.getStr1()!=null){
                maxMobileCount = Integer.parseInt(message_safe.getStr1());
            }
            if(message_safe.getStr2()!=null){
                maxRemarksCount = Integer.parseInt(message_safe.getStr2());
            }
        }

        Integer todayMobileCount = verifycodeDao.findTodayMobileCount(stype.getStype(),target);

        // The comparison is strictly greater, so with the default of 10 a count of 10 still passes
        // and 11 is rejected.
        if(todayMobileCount>maxMobileCount){
            throw new BusinessException(new IErrorInfo() {
                @Override
                public String getCode() {
                    return "YZM001";
                }

                @Override
                public String getDesc() {
                    return "当前手机号今天已超过上限";
                }
            });
        }

        // Only calls that carry remarks are limited by the number of codes issued today with the
        // same remarks.
        if(remarks!=null) {

            Integer todayRemarkCount = verifycodeDao.findTodayRemarkCount(remarks);

            if (todayRemarkCount > maxRemarksCount) {
                throw new BusinessException(new IErrorInfo() {
                    @Override
                    public String getCode() {
                        return "YZM002";
                    }

                    @Override
                    public String getDesc() {
                        return "当前IP今天已超过上限";
                    }
                });
            }
        }

        // Runs before the insert, so it applies only to codes of this type and target issued
        // earlier.
        verifycodeDao.invalidByStypeAndMobile(stype.getStype(),target);
        SysVerifycode mobileCode = new SysVerifycode();
        // Converts seconds to milliseconds. Null means five minutes (60*5*1000 = 300000 ms), and
        // 120 becomes 120000 ms.
        if(expiredSecond==null)
            expiredSecond = 60 * 5 * 1000l;
        else
            expiredSecond = expiredSecond*1000l;
        mobileCode.setId(IdGen.uuid());
        Date timeNow = new Date();
        mobileCode.setCreateDate(timeNow);
        mobileCode.setExpiredTime(new Date(timeNow.getTime()+expiredSecond));
        mobileCode.setTarget(target);
        mobileCode.setVerifycode(randCode());
        mobileCode.setStatus(SysVerifycode.STATUS_NORMAL);
        mobileCode.setStype(stype.getStype());
        mobileCode.setRemarks(remarks);

        // The stored record, including the plain code value, is what the caller receives.
        verifycodeDao.insert(mobileCode);

        return mobileCode;
    }

    @Override
    public boolean validateCode(VerifyCodeSType stype, String mobile, String code) {
        SysVerifycode mobileCode = verifycodeDao.findMobileCodeByStypeAndMobile(stype.getStype(),mobile);

        if(mobileCode==null){
            return false;
        }

        // A null expiry time skips this check, so such a code does not expire here.
        if(mobileCode.getExpiredTime()!=null && mobileCode.getExpiredTime().before(new Date())){
            return false;
        }

        // Case is ignored, and a null code never matches.
        if(!mobileCode.getVerifycode().equalsIgnoreCase(code)){
            // increment creates the key at 1 if it is absent. The expiry is reset on each failure,
            // so the counter lasts one day after the latest wrong entry.
            Long failedCount = redisTemplate.opsForValue().increment(VERIFYCODE_FAILED_KEY + mobileCode.getId(), 1);
            redisTemplate.expire(VERIFYCODE_FAILED_KEY + mobileCode.getId(), 1, TimeUnit.DAYS);
            // e.g. the fifth wrong entry gives failedCount 5, so codes of this type and mobile are
            // invalidated. A null reply from Redis skips this step.
            if(failedCount != null && failedCount >= MAX_FAILED_COUNT){
                verifycodeDao.invalidByStypeAndMobile(stype.getStype(),mobile);
            }
            return false;
        }
        // On a match, the record is marked used and saved by primary key before true is returned.
        mobileCode.setStatus(SysVerifycode.STATUS_UESD);
        verifycodeDao.updateByPrimaryKey(mobileCode);
        return true;

    }



}
