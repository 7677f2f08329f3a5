/*
 * Serves the doctor-side account pages as HTTP endpoints that return JSON maps, each acting for
 * the doctor whose id SpDoctorInfo.getUserId() yields. Withdrawal endpoints check a dictionary
 * switch and an hour window before creating a withdrawal and publishing two events. Ledger
 * endpoints list, total and filter SysUserAccountDetail rows, and share the parsing that turns two
 * yyyy-MM-dd strings into a whole-day range through getStartTime and getEndTime. Detail endpoints
 * first confirm through isOwnAccountDetail that a row belongs to the current doctor's account. The
 * package-price endpoint saves changed prices, locks them for seven days and schedules a delayed
 * call to updateSchemeExpire, which clears that lock.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.SetAccountSchemePriceBean;
import com.telroza.xiaoerke.modules.haoyun.beans.SysUserAccountDetailCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.AccountWithdrawCash;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyWithdrawCash;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccount;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserAccountDetail;
import com.telroza.xiaoerke.modules.haoyun.enums.AccountDetailEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.DoctorCourseManageEnum;
import com.telroza.xiaoerke.modules.haoyun.event.AccountWithdrawCashEvent;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorWithdrawEvent;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserAccountDetailExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleBuyService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.haoyun.service.HyWithdrawCashService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.zthzinfo.delaytask.service.DelayTaskService;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 好孕 医生端 账户
 */
@Controller
@RequestMapping(value = "${haoyun.doctorsp_path}/account")
public class DSPHyAccountController {

    /**
     * Used by order_accont_detail to load the manage order linked to ledger types 2 and 21.
     */
    @Autowired
    HyDoctorManageOrderService hyDoctorManageOrderService;

    @Autowired
    SysUserAccountDetailService sysUserAccountDetailService;

    @Autowired
    SysUserAccountService sysUserAccountService;

    @Autowired
    private HyUserService hyUserService;

    /**
     * Supplies dictionary entries: the withdrawal switch, hour window and text under
     * doctor_sp_withdraw_text, and price ranges under standard_price.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Autowired
    DoctorInfoService doctorInfoService;

    @Autowired
    HySchemeDoctorService hySchemeDoctorService;

    /**
     * Schedules the delayed HTTP call that setupfunds registers for each changed package price.
     */
    @Autowired
    DelayTaskService delayTaskService;

    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;

    /**
     * Backs today's lookup, lookup by id and the creation of withdrawals.
     */
    @Autowired
    HyWithdrawCashService hyWithdrawCashService;

    @Autowired
    HyArticleBuyService hyArticleBuyService;

    @ResponseBody
    @RequestMapping(value = "queryTodayWithdrawCashInfo", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryTodayWithdrawCashInfo(HttpServletRequest request, HttpServletResponse response) {
        // The lookup key is today's date on the server clock, formatted as yyyy-MM-dd.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // A day with no withdrawal for this doctor is returned as null under hyWithdrawCash.
        HyWithdrawCash hyWithdrawCash = hyWithdrawCashService.getByDate(sdf.format(new Date()), SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("hyWithdrawCash",hyWithdrawCash).getResult();
    }

    /**
     * 提现详情进行分享
     *
     * @param request
     * @param response
     * @param id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryWithdrawCashInfo", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> queryWithdrawCashInfo(HttpServletRequest request, HttpServletResponse response,
                                                     @RequestParam(value = "id", required = false) String id) {
        HyWithdrawCash hyWithdrawCash = hyWithdrawCashService.getById(id);
        // An empty HyWithdrawCash replaces a missing record, so the client always gets an object
        // under hyWithdrawCash, even when the id finds nothing.
        if (hyWithdrawCash == null) {
            hyWithdrawCash = new HyWithdrawCash();
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("hyWithdrawCash", hyWithdrawCash).getResult();
    }

    /**
     * 提现，只在字典配置开启且当前时间处于配置的时段内时进行
     *
     * @param request
     * @param response
     * @param price    提现金额
     * @return 不可提现时返回 resultCode 100，否则返回提现记录id
     */
    @ResponseBody
    @RequestMapping(value = "withdrawCash", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> withdrawCash(HttpServletRequest request, HttpServletResponse response,
                                            @RequestParam(value = "price", required = false) Integer price,
                                            @RequestParam(value = "code", required = false) String code) {
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("doctor_sp_withdraw_text");
        // str3 equal to "0" turns withdrawals off. The reply is still a success, with resultCode
        // "100" telling the client that no withdrawal was made.
        if ("0".equals(mongoDictionary.getStr3())) {
            return ResponseMapBuilder.newBuilder().putSuccess().put("resultCode", "100").getResult();
        }
        // str2 holds the allowed window as "start,end" in whole hours of the 24-hour clock. Both
        // bounds are inclusive at hour level, so "9,17" allows 09:00 through 17:59 and refuses
        // 18:00. A value without a comma, or with non-numeric parts, throws here.
        String[] ts = mongoDictionary.getStr2().split(",");
        Integer start = Integer.parseInt(ts[0]);
        Integer end = Integer.parseInt(ts[1]);
        SimpleDateFormat df_24 = new SimpleDateFormat("HH");
        // Hour of the server clock, 0 to 23, taken from the HH pattern.
        Integer currentHour = Integer.parseInt(df_24.format(new Date()));
        if (currentHour >= start && currentHour <= end) {
            // The service creates the withdrawal first. The events are published only after it
            // returns, so both carry a record that already has its id.
            HyWithdrawCash hyWithdrawCash = hyWithdrawCashService.withdrawCash(SpDoctorInfo.getUserId(), price);
            AccountWithdrawCash accountWithdrawCash = new AccountWithdrawCash();
            // The code parameter is used only here, as the user code in the
            // AccountWithdrawCashEvent payload, next to the start time and the withdrawal id.
            accountWithdrawCash.setUserCode(code);
            accountWithdrawCash.setStarttime(new Date());
            accountWithdrawCash.setHyWithdrawCashId(hyWithdrawCash.getId());
            SpringContextHolder.getApplicationContext().publishEvent(new AccountWithdrawCashEvent(accountWithdrawCash));
            SpringContextHolder.getApplicationContext().publishEvent(new DoctorWithdrawEvent(hyWithdrawCash));

            return ResponseMapBuilder.newBuilder().putSuccess().put("hyWithdrawCashId", hyWithdrawCash.getId()).getResult();
        } else {
            // Outside the window the reply matches the disabled case: success with resultCode
            // "100" and no withdrawal id.
            return ResponseMapBuilder.newBuilder().putSuccess().put("resultCode", "100").getResult();
        }
    }

    /**
     * 保存账户变化信息
     *
     * @param request
     * @param response
     * @param price     保存变化的金额
     * @param type      变动类型
     * @param this_time 此次变动的时间
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "save_user_account_detail", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> save_user_account_detail(HttpServletRequest request, HttpServletResponse response,
                                                        @RequestParam(value = "price", required = false) Integer price,
                                                        @RequestParam(value = "type", required = false) String type,
                                                        @RequestParam(value = "this_source", required = false) String this_source,
                                                        @RequestParam(value = "this_time", required = false) String this_time,
                                                        @RequestParam(value = "spare1", required = false) String spare1) {
        // Only null, zero or negative amounts reach the service, so this endpoint can record
        // spending but never a credit. For example, price 500 throws VALIDATE_ERROR, while -500 is
        // saved.
        if (price != null && price > 0) {
            // 收入由订单、打赏等业务自行记账，医生不能给自己记入收入
            throw new BusinessException(HaoyunErrors.VALIDATE_ERROR);
        }
        // The other fields are passed on as given. this_time goes over as the raw string, so its
        // format is up to the service.
        sysUserAccountDetailService.saveUserAccountDetail(SpDoctorInfo.getUserId(), price, type, this_source, this_time, spare1);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 查询账户余额及提现说明
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "query_balance", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> query_balance(HttpServletRequest request, HttpServletResponse response) {
        // The withdrawal text is str1 of the same dictionary entry that withdrawCash reads for its
        // switch and window. It is parsed as a JSON array and returned under info.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("doctor_sp_withdraw_text");
        SysUserAccount sysUserAccount = sysUserAccountService.queryBalanceByUserId(SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("detail", sysUserAccount)
                .put("info", JSON.parseArray(mongoDictionary.getStr1())).getResult();
    }


    /**
     * @param request
     * @param response
     * @param pageNo
     * @param pageSize
     * @param status     状态字符串  1,2,3
     * @param starttime  开始时间
     * @param endtime    结束时间
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "acccount_detail_page", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> acccount_detail_page(HttpServletRequest request, HttpServletResponse response,
                                                    @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                                    @RequestParam(value = "pageSize", required = false) Integer pageSize,
                                                    @RequestParam(value = "status", required = false) String status,
                                                    @RequestParam(value = "starttime", required = false) String starttime,
                                                    @RequestParam(value = "endtime", required = false) String endtime) {

        // Defaults give the first page of ten rows when the client omits paging.
        if (pageNo == null) pageNo = 1;
        if (pageSize == null) pageSize = 10;
        Date startdata = null;
        Date enddata = null;
        // A date filter applies only when both starttime and endtime are non-empty. If either is
        // missing, both bounds stay null and the service gets no time range.
        if (starttime == null || "".equals(starttime) || endtime == null || "".equals(endtime)) {

        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // SimpleDateFormat is lenient by default, so out-of-range day or month numbers
                // roll over instead of failing. Only text that does not match yyyy-MM-dd raises
                // ParseException, which is reported as FORMAT_ERROR.
                startdata = sdf.parse(starttime);
                enddata = sdf.parse(endtime);
            } catch (ParseException e) {
                throw new BusinessException(BaseErrors.FORMAT_ERROR);
            }
        }
        //解析前台传过来的时间字符串
        Date startTime = null;
        Date endTime = null;
        // The range is widened to whole days. A start and end on the same date cover that day from
        // 00:00:00.000 to 23:59:59.999.
        if (startdata == null || enddata == null) {
        } else {
            //starTime设置为00:00:00
            startTime = getStartTime(startdata);
            //endTime设置为23:59:59
            endTime = getEndTime(enddata);
        }
        // status is passed as the raw comma-separated string, such as "1,2,3", and the service
        // interprets it.
        Page<SysUserAccountDetailCondition> page = sysUserAccountDetailService.queryAcccountDetailPageByUserId(new Page(pageNo, pageSize),
                SpDoctorInfo.getUserId(), status, startTime, endTime);

        // These totals cover only the rows on the returned page, not the whole filtered set, and
        // stay in the stored integer units. income_expenditure gives totals for the full range.
        int income = 0;
        int expenditure = 0;

        for (SysUserAccountDetailCondition userAccountDetail : page.getList()) {
            // Zero amounts count as income, and expenditure adds the negative amounts as they are.
            // For example, rows 300, 0 and -120 give income 300 and expenditure -120.
            if (userAccountDetail.getPrice() >= 0) {
                income = income + userAccountDetail.getPrice();
            } else {
                expenditure = expenditure + userAccountDetail.getPrice();
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("data", page)
                .put("income", income).put("expenditure", expenditure)
                .getResult();
    }

    /**
     * 统计时间范围内的收入与支出合计
     *
     * @param request
     * @param response
     * @param status    状态  1,2,3
     * @param starttime 开始时间
     * @param endtime   结束时间
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "income_expenditure", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> income_expenditure(HttpServletRequest request, HttpServletResponse response,
                                                  @RequestParam(value = "status", required = false) String status,
                                                  @RequestParam(value = "starttime", required = false) String starttime,
                                                  @RequestParam(value = "endtime", required = false) String endtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //yyyy-mm-dd格式的开始日期
        Date startdata = null;
        //yyyy-mm-dd格式的结束日期
        Date enddata = null;
        // Parsing and whole-day widening work as in acccount_detail_page, but over the unpaged
        // list. Without both dates, every row matching status is counted.
        if (starttime == null || "".equals(starttime) || endtime == null || "".equals(endtime)) {
        } else {
            //用户前台传过来的日期
            try {
                startdata = sdf.parse(starttime);
                enddata = sdf.parse(endtime);
            } catch (ParseException e) {
                throw new BusinessException(BaseErrors.FORMAT_ERROR);
            }
        }
        //解析前台传过来的时间字符串
        Date startTime = null;
        Date endTime = null;
        if (startdata == null || enddata == null) {
        } else {
            //starTime设置为00:00:00
            startTime = getStartTime(startdata);
            //endTime设置为23:59:59
            endTime = getEndTime(enddata);
        }

        // Totals are doubles in whole currency units: the stored integer amounts divided by 100.
        double income = 0;
        double expenditure = 0;

        List<SysUserAccountDetailCondition> list = sysUserAccountDetailService.queryAcccountDetailListByUserId(
                SpDoctorInfo.getUserId(), status, startTime, endTime);

        for (SysUserAccountDetailCondition userAccountDetail : list) {
            if (userAccountDetail.getPrice() >= 0) {
                // Each amount is rounded to two decimals, then the running total is rounded again,
                // so binary fraction noise cannot build up. For example, 1999 and 1 become 19.99
                // and 0.01, which add to 20.0.
                income = getTwoDecimal(income + getTwoDecimal(userAccountDetail.getPrice() / 100.00));
            } else {
                // Negative amounts accumulate the same way, so expenditure is reported as a
                // negative figure such as -12.5.
                expenditure = getTwoDecimal(expenditure + getTwoDecimal(userAccountDetail.getPrice() / 100.00));
            }
        }

        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("income", income).put("expenditure", expenditure)
                .getResult();
    }


    /**
     * Rounds to two decimals by formatting with "#.00" and parsing the text back. DecimalFormat
     * rounds HALF_EVEN by default, and # drops the leading zero, so 0.125 becomes ".12" and then
     * 0.12.
     */
    private double getTwoDecimal(double num) {
        DecimalFormat dFormat = new DecimalFormat("#.00");
        String yearString = dFormat.format(num);
        Double temp = Double.valueOf(yearString);
        return temp.doubleValue();
    }


    /**
     * 统计早于两天前零点的所有变动金额合计
     *
     * @param request
     * @param response
     * @param status    状态  1,2,3
     * @param starttime 开始时间
     * @param endtime   结束时间
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "amount_of_cash", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> amount_of_cash(HttpServletRequest request, HttpServletResponse response,
                                              @RequestParam(value = "status", required = false) String status,
                                              @RequestParam(value = "starttime", required = false) String starttime,
                                              @RequestParam(value = "endtime", required = false) String endtime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        //yyyy-mm-dd格式的开始日期
        Date startdata = null;
        //yyyy-mm-dd格式的结束日期
        Date enddata = null;
        // As in income_expenditure, the date filter needs both bounds, or none applies.
        if (starttime == null || "".equals(starttime) || endtime == null || "".equals(endtime)) {
        } else {
            //用户前台传过来的日期
            try {
                startdata = sdf.parse(starttime);
                enddata = sdf.parse(endtime);
            } catch (ParseException e) {
                throw new BusinessException(BaseErrors.FORMAT_ERROR);
            }
        }
        //解析前台传过来的时间字符串
        Date startTime = null;
        Date endTime = null;
        if (startdata == null || enddata == null) {
        } else {
            //starTime设置为00:00:00
            startTime = getStartTime(startdata);
            //endTime设置为23:59:59
            endTime = getEndTime(enddata);
        }

        //查询所有可用的用户资金
        List<SysUserAccountDetailCondition> list = sysUserAccountDetailService.queryAcccountDetailListByUserId(
                SpDoctorInfo.getUserId(), status, startTime, endTime);

        // The sum is in currency units and skips the per-step rounding of income_expenditure; only
        // the final value passes through getTwoDecimal.
        double sumPrice = 0;
        //获取当前时间前2天时间
        Date twodaytime = getDateBefore(2);

        for (SysUserAccountDetailCondition userAccountDetail : list) {

            // Only rows dated strictly before the cutoff count, so rows from yesterday and today
            // are left out, and so is a row exactly at the cutoff. Income and negative amounts are
            // both added, giving a net figure.
            if (userAccountDetail.getThisTime().getTime() < twodaytime.getTime()) {
                sumPrice = sumPrice + (userAccountDetail.getPrice() / 100.00);
            }
        }

        return ResponseMapBuilder.newBuilder().putSuccess().put("sumPrice", getTwoDecimal(sumPrice)).getResult();
    }

    /**
     * Returns today's local midnight moved back by the given number of days. For example, 2 when
     * run at 15:30 on day D gives 00:00:00 on day D-2.
     */
    private Date getDateBefore(int day) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);//设置显示时间的时为0点
        calendar.set(Calendar.MINUTE, 0);//设置显示时间的分为0分
        calendar.set(Calendar.SECOND, 0);//设置显示时间的秒为0秒
        Date d = calendar.getTime();

        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Subtracting from DATE on a lenient Calendar rolls into the previous month or year when
        // needed. For example, the 1st minus 2 lands on the second-to-last day of the previous
        // month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) - day);
        return now.getTime();
    }

    /**
     * 一条详细
     *
     * @param request
     * @param response
     * @param accountId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "accountdetail", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> accountdetail(HttpServletRequest request, HttpServletResponse response,
                                             @RequestParam(value = "accountid", required = false) String accountId) {
        // accountid is checked through AssertEx with a ParamNotNullError for that parameter before
        // any lookup.
        AssertEx.assertNotNullByError(new ParamNotNullError("accountid"), accountId);


        //查询出一条sysUserAccountDetail明细
        SysUserAccountDetail userAccountDetail = sysUserAccountDetailService.selectByPrimaryKey(accountId);
        // A row from another doctor's account is returned as null, the same as an unknown id.
        if (!isOwnAccountDetail(userAccountDetail)) userAccountDetail = null;

        return ResponseMapBuilder.newBuilder().putSuccess().put("result", userAccountDetail).getResult();
    }

    /**
     * True only when the row exists, the current doctor's account is found with a non-null id, and
     * that id equals the row's sysUserAccountId. Each call costs one balance query.
     */
    private boolean isOwnAccountDetail(SysUserAccountDetail detail) {
        if (detail == null) return false;
        SysUserAccount account = sysUserAccountService.queryBalanceByUserId(SpDoctorInfo.getUserId());
        return account != null && account.getId() != null && account.getId().equals(detail.getSysUserAccountId());
    }

    /**
     * 问诊明细进行详情
     *
     * @param request
     * @param response
     * @param accountId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "order_accont_detail", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> order_accont_detail(HttpServletRequest request, HttpServletResponse response,
                                                   @RequestParam(value = "accountid", required = false) String accountId) {
        // Keys are added branch by branch, so the reply's shape depends on the row. If the row is
        // missing or not owned, the reply carries only the success flag and no result.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("accountid"), accountId);


        //查询出一条sysUserAccountDetail明细
        SysUserAccountDetail userAccountDetail = sysUserAccountDetailService.selectByPrimaryKey(accountId);
        if (!isOwnAccountDetail(userAccountDetail)) userAccountDetail = null;
        // These empty objects are overwritten by service results before they go into the reply;
        // none of them is sent as created here.
        List<SysUserAccountDetail> accountDetailList = new ArrayList<SysUserAccountDetail>();
        HyDoctorManageOrder manageorder = new HyDoctorManageOrder();

        HyGraphicOrder graphicOrder = new HyGraphicOrder();

        HyWithdrawCash withdrawCash = new HyWithdrawCash();
        HyArticleBuy articleBuy = new HyArticleBuy();
        if (userAccountDetail == null) {

        } else {
            //如果spare3不为空,证明有关联的订单号
            if(userAccountDetail.getSpare3() == null || "".equals(userAccountDetail.getSpare3())){
                // With no linked id in spare3, the result is a one-item list holding the row
                // itself.
                accountDetailList.add(userAccountDetail);
                resultBuilder.put("result", accountDetailList);
            }else{
                // spare3 links several ledger rows to one order. Every row that shares it is
                // fetched, newest this_time first, and then narrowed to the account below.
                SysUserAccountDetailExample userAccountDetailExample = new SysUserAccountDetailExample();
                SysUserAccountDetailExample.Criteria criteria_example = userAccountDetailExample.createCriteria();
                criteria_example.andSpare3EqualTo(userAccountDetail.getSpare3());
                userAccountDetailExample.setOrderByClause(" this_time desc ");

                List<SysUserAccountDetail> newaccountDetailList = sysUserAccountDetailService.selectByExample(userAccountDetailExample);

                for (SysUserAccountDetail serAccountDetail : newaccountDetailList) {

                    // Rows from a different account than the requested row are dropped. Because
                    // the requested row passed the ownership check, every kept row belongs to the
                    // current doctor.
                    if (userAccountDetail.getSysUserAccountId() == null || serAccountDetail.getSysUserAccountId() == ""
                            || !userAccountDetail.getSysUserAccountId().equals(serAccountDetail.getSysUserAccountId())) {
                    } else {
                        accountDetailList.add(serAccountDetail);
                    }
                }

                resultBuilder.put("result", accountDetailList);

                // The row's type picks which linked record spare3 is used to load: 2 or 21 a
                // manage order, 1 or 20 a graphic order, 5 a withdrawal, 4 or 23 an article
                // purchase. The types are distinct, so at most one extra key is added; other types
                // return only the list.
                if ("2".equals(userAccountDetail.getType()) || "21".equals(userAccountDetail.getType())) {

                    //查询出关联订单
                    manageorder = hyDoctorManageOrderService.queryById(userAccountDetail.getSpare3());

                    resultBuilder.put("manageorder", manageorder);
                }

                if ("1".equals(userAccountDetail.getType()) || "20".equals(userAccountDetail.getType())) {

                    //查询出关联订单
                    graphicOrder = hyGraphicOrderService.findByPrimaryKey(userAccountDetail.getSpare3());
                    resultBuilder.put("graphicOrder", graphicOrder);
                }

                if ("5".equals(userAccountDetail.getType())) {
                    //提现
                    withdrawCash = hyWithdrawCashService.getById(userAccountDetail.getSpare3());
                    resultBuilder.put("withdrawCash", withdrawCash);
                }

                if ("4".equals(userAccountDetail.getType()) || "23".equals(userAccountDetail.getType())) {
                    //文章打赏
                    articleBuy = hyArticleBuyService.findById(userAccountDetail.getSpare3());
                    resultBuilder.put("articleBuy", articleBuy);
                }
            }

        }

        return resultBuilder.putSuccess().getResult();
    }


    /**
     * 专家服务包详情
     *
     * @param request
     * @param response
     * @param programmeid
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "programmedetail", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> programmedetail(HttpServletRequest request, HttpServletResponse response,
                                               @RequestParam(value = "programmeid", required = false) String programmeid) {
        // programmeid is checked through AssertEx, then the record is returned as the service
        // finds it.
        AssertEx.assertNotNullByError(new ParamNotNullError("programmeid"), programmeid);
        HySchemeDoctor hySchemeDoctor = hySchemeDoctorService.querySchemeById(programmeid);
        return ResponseMapBuilder.newBuilder().putSuccess().put("result", hySchemeDoctor).getResult();
    }

    /**
     * 服务包价格修改限制到期后由任务队列调用，清除服务包的过期时间
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateSchemeExpire", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateSchemeExpire(HttpServletRequest request, HttpServletResponse response,
                                              @RequestParam(value = "id", required = false) String id) {

        // Reached through the delayed task that setupfunds schedules, which sends the record id as
        // the JSON body {"id": ...}.
        hySchemeDoctorService.clearSchemeExpireById(id);

        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 专家服务包价格设置
     *
     * @param request
     * @param response
     * @param funds
     * @param isOpenQuick
     * @param isConsultGraphic
     * @param programmes
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "setupfunds", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> setupfunds(HttpServletRequest request, HttpServletResponse response,
                                          @RequestParam(value = "funds", required = false) String funds,
                                          @RequestParam(value = "isOpenQuick", required = false) Integer isOpenQuick,
                                          @RequestParam(value = "isConsultGraphic", required = false) Integer isConsultGraphic,
                                          @RequestParam(value = "programmes", required = false) String programmes) {
        // An empty funds leaves the doctor's consult settings untouched. Otherwise funds is parsed
        // as a double for the graphic consult price, and the two flags are written as given,
        // including null when omitted. Non-numeric funds throws NumberFormatException.
        if (funds == null || "".equals(funds)) {

        } else {
            DoctorVo doctorVo = hyUserService.getDoctorByUserId(SpDoctorInfo.getUserId());
            doctorVo.setGraphicPrice(Double.valueOf(funds.toString()));
            doctorVo.setIsConsultGraphic(isConsultGraphic);
            doctorVo.setIsOpenQuick(isOpenQuick);
            doctorInfoService.updateDoctorInfoBySysUserId(doctorVo);
        }

        //返回提示框
        ResponseMapBuilder builder = ResponseMapBuilder.newBuilder() ;
        // This default message stays only if programmes is blank or at least one package price is
        // changed below.
        builder.put("result", "设置成功！");

        // programmes is expected to be a JSON array of objects carrying schemeId and price. Blank
        // text skips the whole package step.
        if (programmes == null || "".equals(programmes == null ? "" : programmes.trim())) {

        } else {
            //解析前台传过来的服务包价格
            List<SetAccountSchemePriceBean> list = (List<SetAccountSchemePriceBean>) JSONObject.parse(programmes);
            SetAccountSchemePriceBean schemeDoctorBean = null;
            JSONObject jsonObject = null;
            boolean updateFlag = false;
            for (int i = 0; i < list.size(); i++) {
                net.sf.json.JSONObject obj = net.sf.json.JSONObject.fromObject(list.get(i));
                schemeDoctorBean = (SetAccountSchemePriceBean) net.sf.json.JSONObject.toBean(obj, SetAccountSchemePriceBean.class);
                //查询数据库中该医生的服务包记录
                HySchemeDoctor schemeDoctor = hySchemeDoctorService.querySchemeByDoctorUserIdAndSchemeId(SpDoctorInfo.getUserId(), schemeDoctorBean.getSchemeId());

                //判断如果为空则进行新建
                schemeDoctor = schemeDoctor == null ? new HySchemeDoctor():schemeDoctor;

                //查询出的价格和设置的价格都为空时不处理，否则进行过期校验
                if (schemeDoctor.getPrice() == null && (schemeDoctorBean.getPrice() == null || schemeDoctorBean.getPrice() == 0.00)) {
                } else {
                    // While updateExpireDate lies in the future the price is locked, and the item
                    // is skipped without a message. A change made now sets that date seven days
                    // ahead.
                    if (schemeDoctor != null && schemeDoctor.getUpdateExpireDate() != null
                            && new Date().before(schemeDoctor.getUpdateExpireDate())) {
                    } else {
                        // Prices are compared as BigDecimal with compareTo, which ignores scale. A
                        // null on only one side counts as a change, and two nulls count as the
                        // same. For example, stored 99.0 and sent 99 are equal, so nothing is
                        // written.
                        BigDecimal oldPrice = schemeDoctor.getPrice() == null ? null : new BigDecimal(schemeDoctor.getPrice());
                        BigDecimal newPrice = schemeDoctorBean.getPrice() == null ? null : new BigDecimal(schemeDoctorBean.getPrice());
                        boolean samePrice = true;

                        if (oldPrice == null) {
                            if (newPrice != null) {
                                samePrice = false;
                            }
                        } else {
                            if (newPrice == null || newPrice.compareTo(oldPrice) != 0) {
                                samePrice = false;
                            }
                        }

                        if (samePrice == false) {
                            DoctorVo doctorVo = new DoctorVo();
                            HyScheme hyScheme = new HyScheme();

                            doctorVo.setSysUserId(SpDoctorInfo.getUserId());
                            hyScheme.setId(schemeDoctorBean.getSchemeId());
                            schemeDoctor.setDoctorVo(doctorVo);
                            schemeDoctor.setHyScheme(hyScheme);
                            schemeDoctor.setPrice(schemeDoctorBean.getPrice());
                            // Seven days is 604,800,000 milliseconds, which still fits in int
                            // before it is added to the long timestamp.
                            long time = new Date().getTime() + 7 * 24 * 60 * 60 * 1000;
                            Date updateExpireDate = new Date(time);
                            schemeDoctor.setUpdateExpireDate(updateExpireDate);
                            //同步基础字段
                            schemeDoctor.setCreateBy(schemeDoctor.getCreateBy() == null ? new User(SpDoctorInfo.getUserId()) : schemeDoctor.getCreateBy());
                            // Creator fields are kept from an existing row and filled only for a
                            // new one. Updater fields always take the current doctor and time, and
                            // delFlag "0" is written on every save.
                            schemeDoctor.setCreateDate(schemeDoctor.getCreateDate() == null ? new Date() : schemeDoctor.getCreateDate());
                            schemeDoctor.setUpdateBy(new User(SpDoctorInfo.getUserId()));
                            schemeDoctor.setUpdateDate(new Date());
                            schemeDoctor.setDelFlag("0");
                            //判断ID是否存在，不存在则进行新增
                            if (schemeDoctor.getId() == null || schemeDoctor.getId().trim().equals("")) {
                                // A blank or missing id marks a new row, which gets an id from
                                // IdGen before the insert.
                                schemeDoctor.setId(IdGen.vestaId());
                                hySchemeDoctorService.insertHySchemeDoctor(schemeDoctor);
                            }else {
                                hySchemeDoctorService.updateHySchemeDoctor(schemeDoctor);
                            }

                            // A single changed package is enough for the whole request to report
                            // success.
                            updateFlag = true;
                            jsonObject = new com.alibaba.fastjson.JSONObject();
                            jsonObject.put("id", schemeDoctor.getId());

                            // Registers a delayed task in group "angel" that calls
                            // updateSchemeExpire on the configured baseUrl at the moment the lock
                            // ends, with the row id as its JSON body.
                            delayTaskService.genQuartzTask("angel", "http://" + Global.getConfig("baseUrl") + "/hy/doctorspweb/account/updateSchemeExpire.do",
                                    jsonObject.toJSONString(), updateExpireDate);

                        } else {
                        }
                    }
                }

            }
            // When no package changed, because every item was skipped, locked or unchanged, the
            // message turns to failure even if the funds step above wrote new settings. The reply
            // is still marked success.
            if (!updateFlag) {

                builder.put("result", "设置失败！");

            }
        }
        return builder.putSuccess().getResult();
    }


    /**
     * 专家点击进入人气服务包页面
     *
     * @param request
     * @param response
     * @return 当前的所有服务包及其价格区间
     */
    @ResponseBody
    @RequestMapping(value = "programmes", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> programme(HttpServletRequest request, HttpServletResponse response) {

        // The doctor's title comes from position1, or from position2 when position1 is empty. A
        // missing doctor leaves position null.
        DoctorVo doctorVo = hyUserService.getDoctorByUserId(SpDoctorInfo.getUserId());
        String position = null;
        if (doctorVo != null) {
            if (doctorVo.getPosition1() != null && !"".equals(doctorVo.getPosition1())) {
                position = doctorVo.getPosition1();
            } else {
                position = doctorVo.getPosition2();
            }
        }

        String status = null;
        if (position != null) {
            // The title is mapped through DoctorCourseManageEnum to a code compared with the code
            // field of the price-range dictionary. With no title, status stays null and no range
            // matches.
            DoctorCourseManageEnum doctorCourse = DoctorCourseManageEnum.parseStatus(position);
            status = doctorCourse.getCode();
        }

        List<SetAccountSchemePriceBean> schemeList = sysUserAccountDetailService.queryProgrammeListByDoctorUserId(SpDoctorInfo.getUserId());

        List<SetAccountSchemePriceBean> list = new ArrayList<SetAccountSchemePriceBean>();
        if (schemeList != null) {

            MongoDictionary mongoDict = null;
            JSONArray jsonArray = null;
            JSONObject jsonObject = null;
            // The list is walked as HyScheme objects, and each one is updated in place, so the
            // reply returns schemeList itself with the ranges filled in.
            for (HyScheme hyScheme : (List<HyScheme>) (List) schemeList) {
                // Each package's spare2 selects its standard_price dictionary entry. That entry's
                // str1 is a JSON array of objects with code, min_price and max_price.
                mongoDict = mongoDictionaryService.queryDictionary("standard_price", hyScheme.getSpare2());
                jsonArray = JSONArray.parseArray(mongoDict.getStr1());
                for (int i = 0; i < jsonArray.size(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String code = (String) jsonObject.get("code");
                    // The first entry whose code equals the doctor's status wins. For example,
                    // min_price "50" and max_price "200" give the description "50-200元". Packages
                    // with no match keep these fields unset.
                    if (code.equals(status)) {
                        String min = (String) jsonObject.get("min_price");
                        String max = (String) jsonObject.get("max_price");
                        hyScheme.setPriceDescribe(min + "-" + max + "元");
                        hyScheme.setMinPrice(min);
                        hyScheme.setMaxPrice(max);
                        break;
                    }
                }
            }
        }

        return ResponseMapBuilder.newBuilder().putSuccess().put("result", schemeList).getResult();
    }


    /**
     * 查询收入明细的筛选状态，以及各筛选点击事件
     *
     * @param request
     * @param response
     * @return 快捷筛选条件-----name 为快捷条件的名称，code为快捷筛选码
     */
    @ResponseBody
    @RequestMapping(value = "screening_state", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> screening_state(HttpServletRequest request, HttpServletResponse response) {

        // Builds one group titled 快捷筛选 whose data lists every AccountDetailEnum constant, in
        // declaration order, as name and code.
        JSONArray jsonArray = new JSONArray();
        JSONObject root = new JSONObject();
        root.put("title", "快捷筛选");
        root.put("data", new JSONArray());
        jsonArray.add(root);


        //初始化现状态
        for (AccountDetailEnum accountDetailEnum : AccountDetailEnum.values()) {
            JSONObject subObj = new JSONObject();
            subObj.put("name", accountDetailEnum.getValue());
            subObj.put("code", accountDetailEnum.getCode());
            root.getJSONArray("data").add(subObj);
        }

        /**
         * 处理状态，每三项分为一行
         */
        jsonArray = chuliStatus(jsonArray);

        return ResponseMapBuilder.newBuilder().putSuccess().put("status", jsonArray).getResult();
    }

    /**
     * Regroups each group's flat data list into rows of three, keeping titles and order; null or
     * empty input gives null. For example, seven items become rows of 3, 3 and 1.
     */
    private JSONArray chuliStatus(JSONArray jsonArray) {
        if ((jsonArray == null) || (jsonArray.size() == 0)) return null;

        JSONArray newjsonArray = new JSONArray();
        JSONObject newObj = null;
        JSONArray newdataArray = null;
        JSONArray dataArray = null;
        JSONObject tmp = null;
        JSONArray row = null;
        for (int i = 0; i < jsonArray.size(); i++) {
            newObj = new JSONObject();
            tmp = jsonArray.getJSONObject(i);
            newdataArray = new JSONArray();
            dataArray = tmp.getJSONArray("data");
            newObj.put("title", tmp.getString("title"));
            newObj.put("data", newdataArray);
            row = null;
            for (int j = 0; j < dataArray.size(); j++) {
                // A new row starts at indexes 0, 3, 6 and so on, so row already exists whenever an
                // item is added.
                if (j % 3 == 0) {
                    row = new JSONArray();
                    newdataArray.add(row);
                }
                row.add(dataArray.getJSONObject(j));
            }
            newjsonArray.add(newObj);
        }

        return newjsonArray;
    }


    /**
     * 获取开始时间
     *
     * @param newDate
     */
    private Date getStartTime(Date newDate) {
        // Callers pass dates parsed from yyyy-MM-dd, which are already at local midnight. HOUR is
        // the 12-hour field, so the AM half stays and zeroing the fields gives 00:00:00.000 of
        // that day.
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(newDate);
        todayStart.set(Calendar.HOUR, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime();
    }

    //结束时间

    private Date getEndTime(Date newDate) {
        // For a midnight input, the lenient Calendar resolves the 12-hour field set to 23 as 23
        // hours into the AM half. That gives 23:59:59.999 of the same day, the last millisecond
        // that still belongs to it.
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.setTime(newDate);
        todayEnd.set(Calendar.HOUR, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTime();

    }
}
