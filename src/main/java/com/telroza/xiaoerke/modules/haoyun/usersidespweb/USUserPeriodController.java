/*
 * Reads and saves one menstrual-period record per session user, which is looked up by the user's
 * id. edituserperiod works as an upsert: it loads that record, creates it with a new id when none
 * exists, and otherwise overwrites its fields. All fields are passed through as strings except
 * lastMenstrualTime, which is parsed with the yyyy-MM-dd pattern.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserPeriod;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserPeriodService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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

/**
 * 处理用户经期信息相关请求的控制器类.
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/period")
public class USUserPeriodController {


    @Autowired
    private HyUserPeriodService userPeriodService;

    /**
     * The controller is a shared singleton and SimpleDateFormat is not thread-safe, so every parse
     * below works on a clone of this formatter instead of on the shared instance.
     */
    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取当前用户的经期信息
     *
     * @param request
     * @param response
     * @return 当前用户的经期信息
     */
    @ResponseBody
    @RequestMapping(value = "/obtainuserperiod", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> obtainuserperiod(HttpServletRequest request, HttpServletResponse response) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // When the user has no record yet, "data" is null, but the response is still marked as a
        // success.
        HyUserPeriod hyUserPeriod = userPeriodService.findUserPeriodBySysUserId(SpUserInfo.getUserId());
        Map<String, Object> result = resultBuilder.putSuccess().put("data",hyUserPeriod).getResult();
        return result;
    }

    /**
     * 新增或更新当前用户的经期信息
     *
     * @param request
     * @param response
     * @param isCycleRegularity
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/edituserperiod", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> edituserperiod(HttpServletRequest request, HttpServletResponse response,
                               @RequestParam(required = false, value = "isCycleRegularity") String isCycleRegularity,
                               @RequestParam(required = false, value = "isDysmenorrhea") String isDysmenorrhea,
                               @RequestParam(required = false, value = "menstruationCycleDays") String menstruationCycleDays,
                               @RequestParam(required = false, value = "menstruationDays") String menstruationDays,
                               @RequestParam(required = false, value = "lastMenstrualTime") String lastMenstrualTime) {

        // Whether this lookup finds a record decides between an insert with a new id and an update
        // of the loaded record.
        HyUserPeriod userPeriod=userPeriodService.findUserPeriodBySysUserId(SpUserInfo.getUserId());
        if(userPeriod==null){
            userPeriod=new HyUserPeriod();
            userPeriod.setId(IdGen.uuid());
            userPeriod.setCreateDate(new Date());

            User user=new User();
            user.setId(SpUserInfo.getUserId());
            userPeriod.setSysUser(user);
            // Values are copied as given, so a parameter that is left out is stored as null.
            userPeriod.setIsCycleRegularity(isCycleRegularity);
            userPeriod.setIsDysmenorrhea(isDysmenorrhea);
            userPeriod.setMenstruationCycleDays(menstruationCycleDays);
            userPeriod.setMenstruationDays(menstruationDays);
            // A blank or absent date leaves the field unset, and text that fails to parse is
            // rethrown as IllegalArgumentException.
            if(lastMenstrualTime!=null&&lastMenstrualTime.trim().length()>0){
                try {
                    // The cloned formatter keeps the default lenient parsing, so out-of-range
                    // parts roll over; for example, a month of 13 becomes January of the next
                    // year.
                    Date date= ((SimpleDateFormat) sdf.clone()).parse(lastMenstrualTime);
                    userPeriod.setLastMenstrualTime(date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException("lastMenstrualTime", e);
                }
            }
            userPeriodService.insertHyUserPeriod(userPeriod);
        }else{
            // The loaded id and creation date are kept, and only the update date is refreshed.
            userPeriod.setUpdateDate(new Date());

            User user=new User();
            user.setId(SpUserInfo.getUserId());
            userPeriod.setSysUser(user);
            // Each field is overwritten with the request value, so a parameter that is left out
            // sets that field to null before the update.
            userPeriod.setIsCycleRegularity(isCycleRegularity);
            userPeriod.setIsDysmenorrhea(isDysmenorrhea);
            userPeriod.setMenstruationCycleDays(menstruationCycleDays);
            userPeriod.setMenstruationDays(menstruationDays);
            // When no date is sent, the previously loaded last menstrual time is kept.
            if(lastMenstrualTime!=null&&lastMenstrualTime.trim().length()>0){
                try {
                    Date date= ((SimpleDateFormat) sdf.clone()).parse(lastMenstrualTime);
                    userPeriod.setLastMenstrualTime(date);
                } catch (ParseException e) {
                    throw new IllegalArgumentException("lastMenstrualTime", e);
                }
            }
            userPeriodService.updateHyUserPeriod(userPeriod);
        }
        // The saved record is not returned, so callers must use obtainuserperiod to read it back.
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }


}
