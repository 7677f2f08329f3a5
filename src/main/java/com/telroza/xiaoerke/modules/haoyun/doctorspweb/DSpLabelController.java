/*
 * Spring MVC endpoints under the label path let the user returned by SpDoctorInfo.getUserId()
 * browse label categories, attach labels to an order, remove them, create personal labels and
 * group patients by label. The category reads share one filter built with Example query objects.
 * It has two OR'd criteria groups, each limited to the DOCTOR_OPERATE and ALL_OPERATE operator
 * types: one for shared labels (belongUserId null) and one for labels owned by that user. Writes
 * always stamp that user id as operator or owner, whatever the client sent. Each endpoint answers
 * with a ResponseMapBuilder map carrying the success marker and, where data is returned, a
 * "result" entry.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyLabelTopCategoryVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyPatientLabelVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyUserLabelVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserLabel;
import com.telroza.xiaoerke.modules.haoyun.enums.HyLableOperatorTypeEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelSubCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyLabelTopCategoryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserLabelExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelSubCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyLabelTopCategoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserLabelService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;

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

/**
 * Every mapping accepts both GET and POST. Request parameters are declared optional, so a missing
 * value arrives as null and is caught by the AssertEx checks rather than by Spring's
 * missing-parameter handling.
 */
@Controller
@RequestMapping("${haoyun.doctorsp_path}/label")
public class DSpLabelController {
    @Autowired
    HyLabelTopCategoryService hyLabelTopCategoryService;
    @Autowired
    HyUserLabelService hyUserLabelService;
    @Autowired
    HyLabelSubCategoryService hyLabelSubCategoryService;

    /**
     * 修改标签
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateUserLabel", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String, Object> updateUserLabel(HttpServletRequest request, HttpServletResponse response, @RequestParam(value ="label",required = false) String label,
                                               @RequestParam(value ="orderId",required = false) String orderId){
        // label is parsed as JSON and the resulting list is handed to the service together with
        // orderId and the SpDoctorInfo user id. Nothing here checks either parameter for null.
        List<HyLabelSubCategory> list = (List<HyLabelSubCategory>)JSONObject.parse(label);
        hyLabelSubCategoryService.updateUserLabel(orderId,SpDoctorInfo.getUserId(),list);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }


    /**
     * 标签列表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/labellist", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> lablelist(HttpServletRequest request, HttpServletResponse response){
        // Only the two operator-type codes in this list are matched, so categories with any other
        // operator type never reach this response.
        List<String> operatorTypeList = new ArrayList<String>();
        operatorTypeList.add(HyLableOperatorTypeEnum.DOCTOR_OPERATE.getCode());
        operatorTypeList.add(HyLableOperatorTypeEnum.ALL_OPERATE.getCode());
        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        // The order clause is raw SQL that names the alias topLabel, so it only works with a query
        // that defines that alias; subLabel below follows the same rule.
        topCategoryExample.setOrderByClause(" topLabel.sort asc ");
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria1 = topCategoryExample.createCriteria();
        topCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria1.andBelongUserIdIsNull();
        // or() adds a second criteria group, giving (type in list AND belongUserId IS NULL) OR
        // (type in list AND belongUserId = user id). Shared and personal categories therefore come
        // back in one sorted list.
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria2 = topCategoryExample.or();
        topCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria2.andBelongUserIdEqualTo(SpDoctorInfo.getUserId());
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        subCategoryExample.setOrderByClause(" subLabel.sort asc ");
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria1 = subCategoryExample.createCriteria();
        subCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria1.andBelongUserIdIsNull();
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria2 = subCategoryExample.or();
        subCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria2.andBelongUserIdEqualTo(SpDoctorInfo.getUserId());
        // Both examples go to the service in one call; the sub-category example carries the same
        // shared-or-own filter, applied at the sub-label level.
        List<HyLabelTopCategoryVo> labelTopCategoryVoList = hyLabelTopCategoryService.findVoByExample(topCategoryExample,subCategoryExample);
        // A category with id "9999" named "我的" must always appear in the list. If the query
        // already returned it, nothing changes. Otherwise an empty one is appended after the
        // sorted entries: query ids [1, 2] become [1, 2, 9999].
        boolean isMy =false;
        for(HyLabelTopCategoryVo vo : labelTopCategoryVoList){
            if(vo.getId().equals("9999")){
                isMy = true;
            }
        }
        if(!isMy){
            HyLabelTopCategoryVo vo = new HyLabelTopCategoryVo();
            vo.setName("我的");
            vo.setId("9999");
            labelTopCategoryVoList.add(vo);
        }
        Map<String, Object> result = ResponseMapBuilder.newBuilder().put("result",labelTopCategoryVoList).putSuccess().getResult();
        return result;
    }

    /**
     * Returns the labels attached to one order, each with its top and sub category, for the
     * operators listed below.
     */
    @ResponseBody
    @RequestMapping(value = "/userlabel", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> userlabel(HttpServletRequest request, HttpServletResponse response,
                                        @RequestParam(required = false,value="orderId") String orderId){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // orderId is needed both as the order filter and as one of the accepted operator ids, so
        // it is checked before any criteria are built.
        AssertEx.assertNotNullByError(new ParamNotNullError("orderId"),orderId);
        HyUserLabelExample userLabelExample = new HyUserLabelExample();
        HyUserLabelExample.Criteria userLabelExampleCriteria = userLabelExample.createCriteria();
        userLabelExampleCriteria.andOrderIdEqualTo(orderId);
        // 操作人为该订单或当前医生的标签
        List<String> operatorIdList = new ArrayList<String>();
        // With orderId "A" and user "U", a label matches only if its orderId is "A" and its
        // operatorId is "A" or "U". Labels other users put on the same order are left out.
        operatorIdList.add(orderId);
        operatorIdList.add(SpDoctorInfo.getUserId());
        userLabelExampleCriteria.andOperatorIdIn(operatorIdList);
        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        topCategoryExample.setOrderByClause(" topLabel.sort asc ");
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        subCategoryExample.setOrderByClause(" subLabel.sort asc  ");

        // Unlike labellist, the category examples here carry only sort orders and no operator-type
        // or owner filter.
        List< HyUserLabelVo> hyUserLabelVoList = hyUserLabelService.findVoByExample(userLabelExample,topCategoryExample,subCategoryExample);
        Map<String, Object> result = resultBuilder.put("result",hyUserLabelVoList).putSuccess().getResult();
        return  result;
    }

    /**
     * Attaches one or more labels to an order, recording the SpDoctorInfo user id as operator for
     * each.
     */
    @ResponseBody
    @RequestMapping(value = "/setuserlabel", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> setuserlabel(HttpServletRequest request, HttpServletResponse response,HyUserLabel hyUserLabel){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("hyUserLabel"),hyUserLabel);
        AssertEx.assertNotNullByError(new ParamNotNullError("labelId"),hyUserLabel.getLabelId());
        AssertEx.assertNotNullByError(new ParamNotNullError("orderId"),hyUserLabel.getOrderId());
        // labelId 可为逗号分隔的多个标签，逐个保存
        String[] arr = hyUserLabel.getLabelId().split(",");
        // The same request object is reused for every element, with labelId and operatorId
        // overwritten before each save. "3,5" saves labelId 3, then 5. String.split keeps inner
        // empty parts, so "3,,5" also saves an empty labelId, while a trailing comma as in "3," is
        // dropped.
        for(String value : arr){
            hyUserLabel.setLabelId(value);
            hyUserLabel.setOperatorId(SpDoctorInfo.getUserId());
            hyUserLabelService.save(hyUserLabel);
        }
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return  result;
    }

    /**
     * This overload shares the setuserlabel name but is mapped to /removeuserlabel and deletes a
     * single order label by its own id.
     */
    @ResponseBody
    @RequestMapping(value = "/removeuserlabel", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> setuserlabel(HttpServletRequest request, HttpServletResponse response,
                                           @RequestParam(required = false,value="userLabelId") String userLabelId){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("userLabelId"),userLabelId);
        HyUserLabel hyUserLabel = hyUserLabelService.findById(userLabelId);
        // An unknown id fails with NOT_FOUND_RECORD. A blank or null operatorId, or one different
        // from the SpDoctorInfo user id, fails with NO_AUTHORITY. Only then is the row removed, so
        // labels stored with an order id as operator cannot be removed here.
        if(hyUserLabel == null){
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD);
        }else{
            if(hyUserLabel.getOperatorId() == null || hyUserLabel.getOperatorId().trim().length() == 0 ){
                throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
            }else if(!hyUserLabel.getOperatorId().equals(SpDoctorInfo.getUserId())){
                throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
            }else{
                hyUserLabelService .remove(hyUserLabel);
            }
        }
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return  result;
    }

    /**
     * Returns the sub-label with the given name that this user can use, creating a personal one
     * only when none exists.
     */
    @ResponseBody
    @RequestMapping(value = "/addlabel", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> addlabel(HttpServletRequest request, HttpServletResponse response,HyLabelSubCategory hyLabelSubCategory){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("hyLabelSubCategory"),hyLabelSubCategory);
        AssertEx.assertNotNullByError(new ParamNotNullError("name"),hyLabelSubCategory.getName());
        List<String> operatorTypeList = new ArrayList<String>();
        operatorTypeList.add(HyLableOperatorTypeEnum.DOCTOR_OPERATE.getCode());
        operatorTypeList.add(HyLableOperatorTypeEnum.ALL_OPERATE.getCode());
        HyLabelSubCategoryExample subCategoryExample =  new HyLabelSubCategoryExample();
        // The lookup searches the same scope labellist shows: shared doctor-usable labels plus the
        // user's own, both matched on the exact name.
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria1 = subCategoryExample.createCriteria();
        subCategoryExampleCriteria1.andNameEqualTo(hyLabelSubCategory.getName());
        subCategoryExampleCriteria1.andBelongUserIdIsNull();
        subCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);

        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria2 = subCategoryExample.or();
        subCategoryExampleCriteria2.andNameEqualTo(hyLabelSubCategory.getName());
        subCategoryExampleCriteria2.andBelongUserIdEqualTo(SpDoctorInfo.getUserId());
        subCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        List<HyLabelSubCategory> labelSubCategoryList = hyLabelSubCategoryService.findByExample(subCategoryExample);
        // No match: the label is saved with operator type DOCTOR_OPERATE and owned by the user,
        // overriding any client values for these two fields. One or more matches: the first one
        // found is returned and nothing is saved. For example, a name that already exists as a
        // shared label returns that shared row.
        if(labelSubCategoryList == null || labelSubCategoryList.size() == 0){
            hyLabelSubCategory.setOperatorType(HyLableOperatorTypeEnum.DOCTOR_OPERATE.getCode());
            hyLabelSubCategory.setBelongUserId(SpDoctorInfo.getUserId());
            hyLabelSubCategoryService.save(hyLabelSubCategory);
        }else{
            hyLabelSubCategory  = labelSubCategoryList.get(0);
        }
        Map<String, Object> result = resultBuilder.putSuccess().put("result",hyLabelSubCategory).getResult();
        return  result;
    }

    /**
     * 对应的是按照标签分割病患
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/patientlabels", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> patientlabels(HttpServletRequest request, HttpServletResponse response){
        // Uses the same shared-or-own, doctor-usable filter as labellist, but reads through
        // findPatientVoByExample and does not append the "9999" category.
        List<String> operatorTypeList = new ArrayList<String>();
        operatorTypeList.add(HyLableOperatorTypeEnum.DOCTOR_OPERATE.getCode());
        operatorTypeList.add(HyLableOperatorTypeEnum.ALL_OPERATE.getCode());
        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        topCategoryExample.setOrderByClause(" topLabel.sort asc ");
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria1 = topCategoryExample.createCriteria();
        topCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria1.andBelongUserIdIsNull();
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria2 = topCategoryExample.or();
        topCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria2.andBelongUserIdEqualTo(SpDoctorInfo.getUserId());
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        subCategoryExample.setOrderByClause(" subLabel.sort asc ");
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria1 = subCategoryExample.createCriteria();
        subCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria1.andBelongUserIdIsNull();
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria2 = subCategoryExample.or();
        subCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria2.andBelongUserIdEqualTo(SpDoctorInfo.getUserId());
        List<HyLabelTopCategoryVo> labelTopCategoryVoList = hyLabelTopCategoryService.findPatientVoByExample(topCategoryExample,subCategoryExample);
        Map<String, Object> result = ResponseMapBuilder.newBuilder().put("result",labelTopCategoryVoList).putSuccess().getResult();
        return result;
    }

    @ResponseBody
    @RequestMapping(value = "/labelpatients", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> labelpatients(HttpServletRequest request,HttpServletResponse response){
        // Only labels whose operator is the SpDoctorInfo user are considered. The same user id is
        // also passed separately to selectLabelPatient.
        HyUserLabelExample userLabelExample = new HyUserLabelExample();
        HyUserLabelExample.Criteria userLabelExampleCriteria = userLabelExample.createCriteria();
        List<String> operatorIdList = new ArrayList<String>();
        operatorIdList.add(SpDoctorInfo.getUserId());
        userLabelExampleCriteria.andOperatorIdIn(operatorIdList);
        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        topCategoryExample.setOrderByClause(" topLabel.sort asc ");
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        subCategoryExample.setOrderByClause(" subLabel.sort asc  ");

        List< HyPatientLabelVo> HyUserLabelVoList = hyUserLabelService.selectLabelPatient(SpDoctorInfo.getUserId(),userLabelExample,topCategoryExample,subCategoryExample);
        Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().put("result",HyUserLabelVoList).getResult();
        return  result;
    }


}
