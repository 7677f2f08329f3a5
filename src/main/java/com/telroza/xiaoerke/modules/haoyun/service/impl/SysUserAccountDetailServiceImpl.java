/*
 * Records money movements against user accounts as detail rows and keeps each account's balance in
 * step through SysUserAccountService. Withdrawals, order refunds and management settlements
 * compute a new balance and write it with updateBalance, then insert a row. Q&A, management and
 * article income first call saveUserAccount, which creates the account or adds to it, and then
 * saveUserAccountDetail, which inserts the matching row. Each row is tied to its order or
 * withdrawal through spare3, which the refund and duplicate checks search on. Split shares come
 * from the Mongo dictionary "bonus_proportion", whose str1 holds a shared setting and str2 holds
 * per-user settings.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.AccountDetailVo;
import com.telroza.xiaoerke.modules.haoyun.beans.BonusRatioCalculation;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.SetAccountSchemePriceBean;
import com.telroza.xiaoerke.modules.haoyun.beans.SysUserAccountDetailCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserAccountDetailDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccountDetail;
import com.telroza.xiaoerke.modules.haoyun.enums.AccountDetailEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserAccountDetailExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorArticleService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountService;
import com.telroza.xiaoerke.modules.haoyun.util.AccountDelayQueueUtils;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysUserAccountDetailServiceImpl implements SysUserAccountDetailService {
    @Autowired
    SysUserAccountDetailDao sysUserAccountDetailDao;
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    SysUserAccountService sysUserAccountService;
    @Autowired
    UserInfoService userInfoService;
    @Autowired
    HyDoctorArticleService hyDoctorArticleService;

    @Override
    public void saveWithdrawCash(SysUserAccount sysUserAccount, Integer price, String hyWithdrawCashId) {
        if(sysUserAccount!=null){
            Integer txje = sysUserAccount.getBalance()-price;
            // A result of exactly zero is allowed, so the whole balance can be withdrawn. A price
            // of 1200 against 1000 gives -200 and throws before any write.
            if(txje<0){
                throw new RuntimeException("提现金额不能大于账户金额!");
            }else{
                // The value written is computed from the balance on the passed-in object, and the
                // balance is written before the row is inserted.
                sysUserAccountService.updateBalance(sysUserAccount.getId(),sysUserAccount.getSysUserId(),txje);
                SysUserAccountDetail detail = new SysUserAccountDetail();
                detail.setId(IdGen.vestaId());
                detail.setPrice(-price);
                detail.setSysUserAccountId(sysUserAccount.getId());
                detail.setThisTime(new Date());
                detail.setType(AccountDetailEnum.PUT_FORWARD.getCode());
                detail.setThisSource("提现到微信");
                // spare3 holds the withdrawal record id here, in the same column that the other
                // methods use for order ids.
                detail.setSpare3(hyWithdrawCashId);
                detail.setCreateDate(new Date());
                detail.setCreateBy(new User(sysUserAccount.getSysUserId()));
                detail.setUpdateDate(new Date());
                detail.setDelFlag("0");
                sysUserAccountDetailDao.insertSelective(detail);
            }
        }else{
            throw new RuntimeException("未查询到该用的账户信息!");
        }
    }

    public List<SysUserAccountDetail> selectByExample(SysUserAccountDetailExample example){
        return sysUserAccountDetailDao.selectByExample(example);
    }

    @Override
    public void doctorManageRefundByOrderId(String orderId, String userId, String orderUserId) {
        SysUserAccountDetailExample example = new SysUserAccountDetailExample();
        example.createCriteria().andDelFlagEqualTo("0").andSpare3EqualTo(orderId);
        // The list is read once before the loop, so refund rows inserted below under the same
        // orderId are not revisited in this call. Every non-deleted row with this orderId in
        // spare3 is reversed, whatever its type or account. An order that already has refund
        // rows was refunded before and is left as it is.
        List<SysUserAccountDetail> detailList = sysUserAccountDetailDao.selectByExample(example);
        // An order with no rows, or a null result, leaves everything unchanged.
        if(detailList!=null&&detailList.size()!=0){
            for(SysUserAccountDetail detail : detailList){
                if(AccountDetailEnum.INTERLOCUTION_REFUND.getCode().equals(detail.getType())){
                    return;
                }
            }
            SysUserAccount sysUserAccount = null;
            // All refund rows from one call share this timestamp, and the buyer is looked up once
            // for all of them.
            Date date =  new Date();
            User user = userInfoService.getUserById(orderUserId);
            for(SysUserAccountDetail detail : detailList){
                // The account is re-read for each row, so two rows on the same account chain. For
                // example, a balance of 1000 with rows of 300 and 200 becomes 700 and then 500.
                sysUserAccount = sysUserAccountService.getById(detail.getSysUserAccountId());
                // The stored price is negated, so 300 becomes -300 and -50 becomes 50, and the
                // result is added to the current balance.
                sysUserAccountService.updateBalance(sysUserAccount.getId(),userId,sysUserAccount.getBalance()-detail.getPrice());
                // The refund row carries the negated amount, copies the original spare1 ratio and
                // keeps orderId in spare3, so a repeat call finds it and stops.
                saveDoctorManageRefund(-detail.getPrice(),sysUserAccount.getId(),userId,user.getName(),date,orderId,detail.getSpare1());
            }
        }
    }

    /**
     * Inserts one refund row only. The price passed in is already the signed reversal amount, and
     * no balance is touched here.
     */
    private void saveDoctorManageRefund(Integer price,String accountId,String userId,String userName,Date operationTime,String orderId,String ratio){
        SysUserAccountDetail detail = new SysUserAccountDetail();
        detail.setId(IdGen.vestaId());
        detail.setPrice(price);
        detail.setSysUserAccountId(accountId);
        detail.setThisTime(operationTime);
        detail.setType(AccountDetailEnum.INTERLOCUTION_REFUND.getCode());
        detail.setThisSource("用户"+userName+"的问答退款");
        detail.setSpare1(ratio);
        detail.setSpare3(orderId);
        detail.setCreateDate(new Date());
        detail.setCreateBy(new User(userId));
        detail.setDelFlag("0");
        sysUserAccountDetailDao.insertSelective(detail);
    }

    /**
     * Adds price to the account balance and records a management-refund row, so a negative price
     * lowers the balance. For example, a balance of 500 and a price of 120 give 620. No creator is
     * set on the row, and the updater id passed for the balance is an empty string.
     */
    public void doctorManageRefundSettlement(String accountId, Integer price, String orderId) {
        SysUserAccountDetail detail = new SysUserAccountDetail();
        detail.setId(IdGen.vestaId());
        detail.setPrice(price);
        detail.setSysUserAccountId(accountId);
        detail.setThisTime(new Date());
        detail.setType(AccountDetailEnum.MANAGE_REFUND.getCode());
        detail.setThisSource("管理结算的退款");
        detail.setSpare1("");
        detail.setSpare3(orderId);
        detail.setCreateDate(new Date());
        detail.setDelFlag("0");
        // The account must exist, because its balance is read to build the new value. The balance
        // is written before the row is inserted.
        SysUserAccount sysUserAccount = sysUserAccountService.getById(accountId);
        sysUserAccountService.updateBalance(accountId,"",sysUserAccount.getBalance()+price);
        sysUserAccountDetailDao.insertSelective(detail);
    }

    /**
     * Chooses a split formula for userId and applies it to price. str2 is a JSON map from user id
     * to formula text, and str1 is the default formula array. A per-user value of "*" gives the
     * whole price to that user. No entry, or an empty entry, falls back to str1 when str1 has
     * items. Otherwise the user's own array is used. If no branch applies, the returned object has
     * neither formula nor result set.
     */
    public BonusRatioCalculation packageBonusRatioCalculation(String userId, String subKey, Integer price) {
        BonusRatioCalculation bonusRatioCalculation = new BonusRatioCalculation();
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("bonus_proportion",subKey);
        Map<String,String> map = (Map<String,String>)JSONObject.parse(mongoDictionary.getStr2());
        Map<String,Object> result = new HashMap<String,Object>();
        JSONArray fristFormula = JSONObject.parseArray(mongoDictionary.getStr1());
        String formula = "" ;

        // Only an exact key match is taken. With no match, formula stays empty, and that selects
        // the default branch below.
        for(String key : map.keySet()) {
            if(userId.equals(key)){
                formula= map.get(key);
                break;
            }
        }
        // The three checks are mutually exclusive on the value of formula, so at most one of them
        // fills the result.
        if(formula.equals("*")){
            bonusRatioCalculation.setFormula("*");
            result.put(userId,price);
            bonusRatioCalculation.setResult(result);
        }
        if(formula.equals("")&&fristFormula.size()>0){
            result = setMapFormFormula(fristFormula, result, price ,userId);
            bonusRatioCalculation.setFormula(mongoDictionary.getStr1());
            bonusRatioCalculation.setResult(result);
        }
        if(!formula.equals("*")&&!formula.equals("")){
            JSONArray jsonArray = JSONObject.parseArray(formula);
            if(jsonArray.size()>0){
                result = setMapFormFormula(jsonArray, result, price ,userId);
                bonusRatioCalculation.setFormula(formula);
                bonusRatioCalculation.setResult(result);
            }
        }
        return bonusRatioCalculation;
    }

    /**
     * Splits price across the array entries in order. Each entry supplies a ratio and a userId.
     * Every entry except the last gets price times ratio truncated, and the last gets whatever
     * remains, so the shares add up to price. For example, 101 with ratios 0.333 and 0.333 gives
     * 33, 33 and 35, and the last ratio is never read. The placeholder userId "currentUserId" is
     * replaced by the userId argument. A repeated userId overwrites the earlier amount in the map.
     * An empty array returns null.
     */
    private Map<String,Object> setMapFormFormula(JSONArray jsonArray,Map<String,Object> result,Integer price,String userId){
        Integer total_num = price ;
        String num = "" ;
        if(jsonArray.size()>0){
            for(int i=0; i<jsonArray.size(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String ratio = jsonObject.get("ratio").toString();
                if(i==jsonArray.size()-1){
                    num = String.valueOf(total_num);
                }else{
                    num = String.valueOf(Double.parseDouble(price.toString())*Double.parseDouble(ratio));
                    // Cutting the decimal text at the point truncates toward zero, so "33.633"
                    // becomes 33.
                    num = num.substring(0,num.indexOf("."));
                    total_num -= Integer.parseInt(num);
                }
                if(jsonObject.get("userId").equals("currentUserId")){
                    result.put(userId,Integer.parseInt(num));
                }else {
                    result.put((String)jsonObject.get("userId"),Integer.parseInt(num));
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public void saveDoctorManageUserAccountDetail(String userId, Integer price, Integer allActualPrice, Date time, String formula, String describeUserId, String orderId) {
        User describeUser = userInfoService.getUserById(describeUserId);
        AccountDetailVo vo = new AccountDetailVo();
        vo.setUserId(userId);
        vo.setPrice(price);
        vo.setSpare2(allActualPrice==null?null:allActualPrice.toString());
        vo.setThisTime(time);
        vo.setType(AccountDetailEnum.MANAGE.getCode());
        vo.setThisSource("用户"+describeUser.getName()+"的管理收款");
        vo.setSpare1(formula);
        vo.setSpare3(orderId);
        SysUserAccount sysUserAccount = sysUserAccountService.saveUserAccount(vo);
        saveUserAccountDetail(sysUserAccount,vo);
    }

    @Override
    public void saveWenDaUserAccountDetail(HyGraphicOrder hyGraphicOrder , Date time , Integer price) {
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("bonus_proportion","ask_doctor");
        // 公共配置
        String public_peiz = mongoDictionary.getStr1();
        // 个人配置
        String geren_peiz = mongoDictionary.getStr2();

        JSONObject peizi = null;
        if(geren_peiz!=null&&geren_peiz.trim().length()>0){
            JSONObject temp = JSON.parseObject(geren_peiz);
            peizi = temp.getJSONObject(hyGraphicOrder.getDoctor().getSysUserId());
        }

        if(peizi==null){
            peizi = JSON.parseObject(public_peiz);
        }

        // The chosen configuration JSON plus an order marker is stored in spare1 of every row this
        // call writes.
        String beizhu= peizi.toJSONString();
        beizhu=beizhu+"[orderId="+hyGraphicOrder.getId()+"]";
        // Skips the whole split when the doctor already has a Q&A row for this order. This check
        // runs only when the configuration has a "currentUserId" key.
        if(peizi.containsKey("currentUserId")){
            SysUserAccount doctorAccount = sysUserAccountService.queryBalanceByUserId(hyGraphicOrder.getDoctor().getSysUserId());
            if(doctorAccount!=null && this.queryByAccountIdAndTypeAndOrderId(doctorAccount.getId(),AccountDetailEnum.INTERLOCUTION.getCode(),hyGraphicOrder.getId())!=null){
                return;
            }
        }
        Iterator<String> iterator = peizi.keySet().iterator();
        // The buyer is fetched once. The name falls back to the login name when it is blank, and
        // to a fixed placeholder when the user is not found.
        User user = userInfoService.getUserById(hyGraphicOrder.getUser().getId());
        while (iterator.hasNext()){
            String key = iterator.next();
            Double ratio = peizi.getDouble(key);
            String fenchenguserid = "";
            // The doctor check is repeated just before the doctor's own share is written. Rows for
            // keys reached earlier in the loop have already been saved by then.
            if("currentUserId".equals(key)){
               fenchenguserid = hyGraphicOrder.getDoctor().getSysUserId();
                SysUserAccount sysUserAccount = sysUserAccountService.queryBalanceByUserId(fenchenguserid);
                if(sysUserAccount!=null){
                    SysUserAccountDetail detail = this.queryByAccountIdAndTypeAndOrderId(sysUserAccount.getId(),AccountDetailEnum.INTERLOCUTION.getCode() , hyGraphicOrder.getId());
                    if(detail!=null){
                        return;
                    }
                }
            }else{
               fenchenguserid = key;
            }

            AccountDetailVo vo = new AccountDetailVo();
            vo.setUserId(fenchenguserid);
            // The int cast truncates, for example 699.3 becomes 699.
            vo.setPrice((int) (price * ratio));
            vo.setSpare2(price==null?null:price.toString());
            vo.setThisTime(time);
            vo.setType(AccountDetailEnum.INTERLOCUTION.getCode());
            String name="";
            if(user==null){
                name="已被删除";
            }else{
                name = user.getName();
                if (name == null || name.trim().length() <= 0){
                    name = user.getLoginName();
                }
            }
            vo.setThisSource("用户"+name+"的问答收款");
            vo.setSpare1(beizhu);
            vo.setSpare3(hyGraphicOrder.getId());
            System.out.println("新增账户明细，时间："+new Date()+" userId："+fenchenguserid);
            // Creates the payee's account with this share as its opening balance, or adds the
            // share to an existing account.
            SysUserAccount sysUserAccount = sysUserAccountService.saveUserAccount(vo);
            saveUserAccountDetail(sysUserAccount, vo);
        }
    }



    /**
     * 根据账户号、类型、订单查询账户明细（幂等性校验）
     * @param accountId 账户号
     * @param type 类型
     * @param orderId 订单 写业务系统订单编号
     * @return
     */
    private SysUserAccountDetail queryByAccountIdAndTypeAndOrderId(String accountId,String type,String orderId){
        // Any blank argument returns null without a query, and callers read null as no existing
        // row. This lookup does not filter on delFlag. When several rows match, the first is
        // returned.
        if(accountId==null || accountId.trim().equals("")){
            return null;
        }
        if(type==null || type.trim().equals("")){
            return null;
        }
        if(orderId==null || orderId.trim().equals("")){
            return null;
        }
        SysUserAccountDetailExample example = new SysUserAccountDetailExample() ;
        example.createCriteria().andSysUserAccountIdEqualTo(accountId).andTypeEqualTo(type).andSpare3EqualTo(orderId);
        List<SysUserAccountDetail> list= sysUserAccountDetailDao.selectByExample(example) ;
        if(list==null || list.size()==0){
            return null;
        }
        return list.get(0) ;
    }


    /**
     * 新增账户明细
     * @param sysUserAccount 账户记录
     * @param vo 账户明细值对象
     */
    @Override
    public void saveUserAccountDetail(SysUserAccount sysUserAccount, AccountDetailVo vo) {
        SysUserAccountDetail detail = new SysUserAccountDetail() ;
        detail.setId(IdGen.vestaId());
        detail.setPrice(vo.getPrice()) ;
        detail.setSpare1(vo.getSpare1());
        detail.setSpare2(vo.getSpare2());
        detail.setSpare3(vo.getSpare3());
        detail.setSysUserAccountId(sysUserAccount.getId());
        detail.setType(vo.getType());
        detail.setThisSource(vo.getThisSource());
        detail.setThisTime(vo.getThisTime());
        detail.setCreateBy(new User(vo.getUserId()));
        detail.setCreateDate(new Date());
        detail.setDelFlag("0");
        sysUserAccountDetailDao.insertSelective(detail);
    }

    /**
     * Builds a value object from plain arguments and pushes it onto the public delay queue instead
     * of writing it here. this_time is parsed as yyyy-MM-dd. If parsing fails, the stack trace is
     * printed and thisTime is left unset.
     */
    public void saveUserAccountDetail(String userId,Integer price,String type,String this_source,String this_time,String spare1){
        AccountDetailVo vo = new AccountDetailVo() ;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        vo.setUserId(userId) ;
        vo.setPrice(price);
        vo.setType(type);
        vo.setThisSource(this_source);
        try {
            vo.setThisTime(sdf.parse(this_time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        vo.setSpare1(spare1);
        AccountDelayQueueUtils.pushToPublicQueue(vo);
    }

    /**
     * status is split on commas into an IN list, so "1,3" becomes ["1","3"]. A null or empty
     * status applies no status filter, and a null time applies no bound on that side.
     */
    public Page<SysUserAccountDetailCondition> queryAcccountDetailPageByUserId(Page<SysUserAccountDetail> page, String userId, String status, Date startTime, Date endTime){
        SysUserAccountDetailCondition condition = new SysUserAccountDetailCondition();
        condition.setUserId(userId);
        if(status!=null&&!status.isEmpty()){
        List<String> statusList = new ArrayList();
        String[]array = status.split(",");
        for (String newstatus : array) {
            statusList.add(newstatus);
            }
            condition.setStatusIn(statusList);
        }
        if (startTime != null) {
            condition.setStarttime(startTime);
        }
        if (endTime != null) {
            condition.setEndtime(endTime);
        }
        return sysUserAccountDetailDao.queryAcccountDetailPageByUserId(page,condition);

    }


    /**
     * Builds the same condition as the paged query and returns every match without paging.
     */
    public List<SysUserAccountDetailCondition> queryAcccountDetailListByUserId(String userId, String status, Date startTime, Date endTime){
        SysUserAccountDetailCondition condition = new SysUserAccountDetailCondition();
        condition.setUserId(userId);
        if(status!=null&&!status.isEmpty()){
            List<String> statusList = new ArrayList();
            String[]array = status.split(",");
            for (String newstatus : array) {
                statusList.add(newstatus);
            }
            condition.setStatusIn(statusList);
        }
        if (startTime != null) {
            condition.setStarttime(startTime);
        }
        if (endTime != null) {
            condition.setEndtime(endTime);
        }
        return sysUserAccountDetailDao.queryAcccountDetailListByUserId(condition);

    }


    /**
     *查询营业总额
     */
    public Double selectSumAccount(String userId, String status, Date startTime, Date endTime){
        SysUserAccountDetailCondition condition = new SysUserAccountDetailCondition();
        condition.setUserId(userId);
        if(status!=null&&!status.isEmpty()){
            List<String> statusList = new ArrayList();
            String[]array = status.split(",");
            for (String newstatus : array) {
                statusList.add(newstatus);
            }
            condition.setStatusIn(statusList);
        }
        if (startTime != null) {
            condition.setStarttime(startTime);
        }
        if (endTime != null) {
            condition.setEndtime(endTime);
        }
        return sysUserAccountDetailDao.selectSumAccount(condition);

    }
    /**
     * Plain lookups that hand their arguments straight to the DAO.
     */
    public SysUserAccountDetail selectByPrimaryKey(String id) {
        return sysUserAccountDetailDao.selectByPrimaryKey(id);
    }

    public List<SetAccountSchemePriceBean> queryProgrammeListByDoctorUserId(String doctorUserId) {
        return sysUserAccountDetailDao.queryProgrammeListByDoctorUserId(doctorUserId);
    }

    public List<HyScheme> queryProgrammeList(String title) {
        return sysUserAccountDetailDao.queryProgrammeList(title);
    }



    /**
     * 文章收益
     * @param hyArticleBuy
     */
    public void saveKnowledgeUserAccountDetail(HyArticleBuy hyArticleBuy) {
        //获取医生id
        if (hyArticleBuy == null || hyArticleBuy.getArticleId() == null || hyArticleBuy.getArticleId().trim().length() <= 0) {
            return;
        }

        // Only the first non-deleted doctor link for the article is used. An article without a
        // link records nothing.
        HyDoctorArticleExample doctorArticleExample = new HyDoctorArticleExample();
        doctorArticleExample.createCriteria().andDelFlagEqualTo("0").andArticleIdEqualTo(hyArticleBuy.getArticleId());
        List<HyDoctorArticleVo> voList = hyDoctorArticleService.findVoByList(doctorArticleExample,null);
        if(voList == null || voList.size() <= 0){
            return;
        }
        HyDoctorArticleVo doctorArticleVo = voList.get(0);

        AccountDetailVo vo = new AccountDetailVo();
        vo.setUserId(doctorArticleVo.getDoctorUserId());
        User user = null;
        if (doctorArticleVo.getDoctorUserId() != null) {
            user = userInfoService.getUserById(doctorArticleVo.getDoctorUserId());
        }

        //获取管理结算费用
        if(hyArticleBuy.getBuyPrice() != null && hyArticleBuy.getBuyPrice() > 0) {
            try {
                vo.setPrice(Integer.valueOf((int) Math.round(hyArticleBuy.getBuyPrice() * 100)));
                vo.setSpare2(String.valueOf(hyArticleBuy.getBuyPrice() * 100));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        vo.setThisTime(hyArticleBuy.getBuyTime());
        vo.setType(AccountDetailEnum.EDITION_FEE.getCode());
        // The source text is set only when the doctor user is found, and it prefers the real name
        // over the name.
        if (user != null) {
            vo.setThisSource("用户" + (user.getRealName() == null || user.getRealName().trim().length() <= 0 ? user.getName() : user.getRealName()) + "的文章收款");
        }
        vo.setSpare1("[orderId=" + hyArticleBuy.getId() + "]");
        vo.setSpare3(hyArticleBuy.getId());
        // Credits the doctor's account first and then inserts the row against that account.
        SysUserAccount sysUserAccount = sysUserAccountService.saveUserAccount(vo);
        saveUserAccountDetail(sysUserAccount, vo);
    }

}
