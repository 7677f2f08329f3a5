/*
 * Reads and writes the calling user's step-progress data through Spring MVC endpoints under a
 * configured path. tubeData returns the caller's stored HyUserTubeDataVo. If there is none, it
 * builds an unsaved default from the HyTubeStep rows with del flag "0", ordered by sort, and marks
 * only the first step as passed. updateTubeData binds request fields into HyUserTubeData and
 * forces the caller's user id. It then parses up to four optional "yyyy.MM.dd" date strings and
 * calls saveOrUpdate. Finally it re-reads through the same findByUserId that tubeData uses, so the
 * reply matches what a later read returns. The /test endpoint returns the raw step rows and the
 * caller's data rows side by side.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HyTubeStepVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserTubeDataVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTubeStep;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserTubeData;
import com.telroza.xiaoerke.modules.haoyun.example.HyTubeStepExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserTubeDataExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyTubeStepService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserTubeDataService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

@Controller
@RequestMapping(value = "${haoyun.userside_path}/tube")
public class USpTubeController {

    /**
     * Supplies the step definitions used by both read endpoints.
     */
    @Autowired
    HyTubeStepService hyTubeStepService;
    
    /**
     * Looks up and saves the per-user data record.
     */
    @Autowired
    HyUserTubeDataService hyUserTubeDataService;
    
    /**
     * Served at /test and needs a recordId. Returns step rows from findByExample(null) under key
     * "a" and the caller's data rows under key "b".
     */
    @ResponseBody
    @RequestMapping(value = "/test", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> buyCallBack(HttpServletRequest request, HttpServletResponse response,
                                           @RequestParam(value = "recordId", required = false)String recordId){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("recordId"), recordId);

        List<HyTubeStep> stepList = hyTubeStepService.findByExample(null);
        HyUserTubeDataExample tubeDataExample = new HyUserTubeDataExample();
        tubeDataExample.createCriteria().andUserIdEqualTo(SpUserInfo.getUserId());
        List<HyUserTubeData> tubeDataList = hyUserTubeDataService.findByExample(tubeDataExample);

        Map<String, Object> result = resultBuilder.put("a", stepList).put("b", tubeDataList).putSuccess().getResult();
        return result;
    }

    //我的试管流程信息
    @ResponseBody
    @RequestMapping(value = "/tubeData", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> tubeData(HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        // A stored record is returned unchanged. The default step list below is built only when
        // this lookup gives null.
        HyUserTubeDataVo dataVo = hyUserTubeDataService.findByUserId(SpUserInfo.getUserId());
        if(dataVo==null) {
            HyTubeStepExample stepExample = new HyTubeStepExample();
            // Steps come back with the lowest sort value first, so index 0 is the starting step.
            stepExample.setOrderByClause(" sort asc ");
            HyTubeStepExample.Criteria stepExampleCriteria = stepExample.createCriteria();
            stepExampleCriteria.andDelFlagEqualTo("0");
            List<HyTubeStep> hyTubeStepList = hyTubeStepService.findByExample(stepExample);

            // With no step rows, dataVo stays null, and the reply is a success with a null result.
            if (hyTubeStepList != null && hyTubeStepList.size() > 0) {
                List<HyTubeStepVo> hyTubeStepVoList = new ArrayList<HyTubeStepVo>();
                for (int i = 0; i < hyTubeStepList.size(); i++) {
                    HyTubeStep step = hyTubeStepList.get(i);
                    HyTubeStepVo tubeStepVo = new HyTubeStepVo();
                    tubeStepVo.setId(step.getId());
                    tubeStepVo.setName(step.getName());
                    tubeStepVo.setCode(step.getCode());
                    tubeStepVo.setSort(step.getSort());
                    tubeStepVo.setSummary(step.getSummary());
                    tubeStepVo.setRemarks(step.getRemarks());

                    // Only index 0 is marked as passed. For example, steps with sort 1, 2 and 3
                    // give hasPass values of true, false and false.
                    if(i==0){
                        tubeStepVo.setHasPass(true);
                    }
                    else{
                        tubeStepVo.setHasPass(false);
                    }

                    hyTubeStepVoList.add(tubeStepVo);
                }

                // This default record is never saved and has no user id. It points tubeStepId at
                // the first step, and the next read rebuilds it again.
                dataVo = new HyUserTubeDataVo();
                dataVo.setTubeStepId(hyTubeStepVoList.get(0).getId());
                dataVo.setHyTubeStepVoList(hyTubeStepVoList);
            }
        }

        Map<String, Object> result = resultBuilder.put("result", dataVo).putSuccess().getResult();
        return result;
    }

    //修改试管流程信息
    @ResponseBody
    @RequestMapping(value = "/updateTubeData", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateTubeData(HttpServletRequest request, HttpServletResponse response,
                                              HyUserTubeData hyUserTubeData,
                                              @RequestParam(value = "planTimeStr", required = false)String planTimeStr,
                                              @RequestParam(value = "promoteFallDateStr", required = false)String promoteFallDateStr,
                                              @RequestParam(value = "takeEggDateStr", required = false)String takeEggDateStr,
                                              @RequestParam(value = "embryoTransplantDateStr", required = false)String embryoTransplantDateStr){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // Spring binds hyUserTubeData from the request parameters before the date strings are
        // applied.
        AssertEx.assertNotNullByError(new ParamNotNullError("hyUserTubeData"), hyUserTubeData);
        // The user id is always overwritten with the caller's id, whatever userId the request
        // carried.
        hyUserTubeData.setUserId(SpUserInfo.getUserId());
        // One formatter serves all four dates. It requires dots as separators, so a dash-separated
        // date fails to parse and ends the request with UNKNOW.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // A null or blank string leaves that date as binding set it. Only non-blank text is
        // parsed, and parsing reads from the start, so trailing text after a valid date is
        // ignored.
        if (planTimeStr != null && planTimeStr.trim().length() > 0) {
            try {
                hyUserTubeData.setPlanTime(sdf.parse(planTimeStr));
            } catch (ParseException e) {
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }
        if (promoteFallDateStr != null && promoteFallDateStr.trim().length() > 0) {
            try {
                hyUserTubeData.setPromoteFallDate(sdf.parse(promoteFallDateStr));
            } catch (ParseException e) {
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }
        if (takeEggDateStr != null && takeEggDateStr.trim().length() > 0) {
            try {
                hyUserTubeData.setTakeEggDate(sdf.parse(takeEggDateStr));
            } catch (ParseException e) {
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }
        if (embryoTransplantDateStr != null && embryoTransplantDateStr.trim().length() > 0) {
            try {
                hyUserTubeData.setEmbryoTransplantDate(sdf.parse(embryoTransplantDateStr));
            } catch (ParseException e) {
                throw new BusinessException(BaseErrors.UNKNOW);
            }
        }

        // A false result from saveOrUpdate becomes the generic UNKNOW error, and the re-read below
        // is skipped.
        boolean saveOrUpdateFlag = hyUserTubeDataService.saveOrUpdate(hyUserTubeData);
        if(!saveOrUpdateFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }

        // Re-reads by user id, so the reply holds the stored values rather than the bound request
        // object.
        HyUserTubeDataVo dataVo = hyUserTubeDataService.findByUserId(SpUserInfo.getUserId());
        Map<String, Object> result = resultBuilder.putSuccess().put("result", dataVo).getResult();
        return result;
    }
}
