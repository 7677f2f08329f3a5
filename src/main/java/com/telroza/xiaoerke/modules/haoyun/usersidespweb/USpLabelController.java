/*
 * Serves the signed-in user's labels under the configured user-side path plus "/label". Label
 * categories visible to a user are those with no owner (belongUserId null) plus those the user
 * owns, filtered by operator-type codes. The endpoints list top categories with their
 * sub-categories, list the diary-type ones, list the user's attached labels, attach and detach a
 * label with ownership checks, and add a private label that is reused when one of the same name is
 * already visible. The user id from SpUserInfo is written into orderId when a label is attached,
 * and that same column is what /userlabel and /removeuserlabel match the user against.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyLabelTopCategoryVo;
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
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.util.ArrayList;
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
 * 标签控制类，用于管理标签
 *
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/label")
public class USpLabelController {
    @Autowired
    private HyUserLabelService hyUserLabelService;
    @Autowired
    private HyLabelSubCategoryService hyLabelSubCategoryService;
    @Autowired
    private HyLabelTopCategoryService hyLabelTopCategoryService;

    /**
     * 修改用户和标签关系表
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateUserLabel",method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateUserLabel(HttpServletRequest request, HttpServletResponse response,
                                               @RequestParam(value = "label",required = false) String label,
                                               @RequestParam(value = "orderId",required = false) String orderId){
        // The label parameter is a JSON array that fastjson maps into HyLabelSubCategory objects.
        // The list and the raw orderId go to the service together with the current user id.
        List<HyLabelSubCategory> list = JSONObject.parseArray(label, HyLabelSubCategory.class);
        hyLabelSubCategoryService.updateUserLabel(orderId,SpUserInfo.getUserId(),list);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 获得标签列表方法
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/labellist",method= {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> lablelist(HttpServletRequest request, HttpServletResponse response){
        // The listing includes three operator-type codes: user-operated, diary-disease and
        // all-operate.
        List<String> operatorTypeList = new ArrayList<String>();
        operatorTypeList.add(HyLableOperatorTypeEnum.USER_OPERATE.getCode());
        operatorTypeList.add(HyLableOperatorTypeEnum.DIARY_DISEASE.getCode());
        operatorTypeList.add(HyLableOperatorTypeEnum.ALL_OPERATE.getCode());
        // Example objects build an OR of criteria groups: createCriteria() opens the first group
        // and or() adds another. The filter here reads (type in list AND belongUserId IS NULL) OR
        // (type in list AND belongUserId = current user), meaning shared labels plus the user's
        // own. The order clause is a raw SQL fragment that relies on the "topLabel" alias used by
        // the service's query.
        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        topCategoryExample.setOrderByClause(" topLabel.sort asc ");
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria1 = topCategoryExample.createCriteria();
        topCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria1.andBelongUserIdIsNull();
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria2 = topCategoryExample.or();
        topCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria2.andBelongUserIdEqualTo(SpUserInfo.getUserId());
        // Applies the same shared-or-own filter to sub-categories, sorted by the "subLabel" alias,
        // so both levels obey the same visibility rule.
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        subCategoryExample.setOrderByClause(" subLabel.sort asc ");
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria1 = subCategoryExample.createCriteria();
        subCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria1.andBelongUserIdIsNull();
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria2 = subCategoryExample.or();
        subCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria2.andBelongUserIdEqualTo(SpUserInfo.getUserId());
        List<HyLabelTopCategoryVo> labelTopCategoryVoList = hyLabelTopCategoryService.findVoByExample(topCategoryExample,subCategoryExample);

        //没有‘我的’分类时补上
        boolean isMy = false;
        // Scans the whole result for a top category whose id is "9999".
        for (HyLabelTopCategoryVo vo : labelTopCategoryVoList) {
            if (vo.getId().equals("9999")) isMy = true;
        }
        // When that id is absent, a placeholder holding only name and id is appended after the
        // sorted categories, so the client always receives that entry, even when the query returns
        // nothing.
        if (!isMy) {
            HyLabelTopCategoryVo vo = new HyLabelTopCategoryVo();
            vo.setName("我的");
            vo.setId("9999");
            labelTopCategoryVoList.add(vo);
        }

        Map<String, Object> result = ResponseMapBuilder.newBuilder().put("result", labelTopCategoryVoList).putSuccess().getResult();
        return result;
    }

    /**
     * 获得日记标签列表方法
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/labeldiarylist",method= {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> labeldiarylist(HttpServletRequest request, HttpServletResponse response) {
        // Restricted to the diary-disease code only, with no order clause, and no placeholder
        // category is added.
        List<String> operatorTypeList = new ArrayList<String>();
        operatorTypeList.add(HyLableOperatorTypeEnum.DIARY_DISEASE.getCode());
        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria1 = topCategoryExample.createCriteria();
        topCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria1.andBelongUserIdIsNull();
        HyLabelTopCategoryExample.Criteria topCategoryExampleCriteria2 = topCategoryExample.or();
        topCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        topCategoryExampleCriteria2.andBelongUserIdEqualTo(SpUserInfo.getUserId());
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria1 = subCategoryExample.createCriteria();
        subCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria1.andBelongUserIdIsNull();
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria2 = subCategoryExample.or();
        subCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        subCategoryExampleCriteria2.andBelongUserIdEqualTo(SpUserInfo.getUserId());
        List<HyLabelTopCategoryVo> labelTopCategoryVoList = hyLabelTopCategoryService.findVoByExample(topCategoryExample,subCategoryExample);
        Map<String, Object> result = ResponseMapBuilder.newBuilder().put("result", labelTopCategoryVoList).putSuccess().getResult();
        return result;
    }

    /**
     * 获取用户当前标签位置,分组显示方法
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/userlabel",method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> useryunstatus(HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();

        HyUserLabelExample userLabelExample = new HyUserLabelExample();
        HyUserLabelExample.Criteria userLabelExampleCriteria = userLabelExample.createCriteria();
        // Filters on orderId, because /setuserlabel stores the current user id in that column.
        userLabelExampleCriteria.andOrderIdEqualTo(SpUserInfo.getUserId());
        // The sort clauses are passed so the joined top and sub categories come back in ascending
        // sort order.
        HyLabelTopCategoryExample topCategoryExample = new HyLabelTopCategoryExample();
        topCategoryExample.setOrderByClause(" topLabel.sort asc ");
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        subCategoryExample.setOrderByClause(" subLabel.sort asc  ");
        List<HyUserLabelVo> hyUserLabelVoList =hyUserLabelService.findVoByExample(userLabelExample,topCategoryExample,subCategoryExample);
        Map<String, Object> result = resultBuilder.put("result", hyUserLabelVoList).putSuccess().getResult();
        return result;
    }

    /**
     * 用户标签添加
     * @param request
     * @param response
     * @param hyUserLabel
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/setuserlabel",method= {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> setuserlabel(HttpServletRequest request, HttpServletResponse response, HyUserLabel hyUserLabel){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // hyUserLabel is bound by Spring from request parameters, and labelId must name an
        // existing sub-category or NOT_FOUND_RECORD is thrown.
        AssertEx.assertNotNullByError(new ParamNotNullError("hyUserLabel"), hyUserLabel);
        AssertEx.assertNotNullByError(new ParamNotNullError("labelId"), hyUserLabel.getLabelId());
        HyLabelSubCategory hyLabelSubCategory = hyLabelSubCategoryService.findById(hyUserLabel.getLabelId());
        if(hyLabelSubCategory==null){
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD);
        }
        // Permission checks run only when operatorType is non-blank, so a sub-category with a null
        // or blank type skips both the type check and the owner check.
        if(hyLabelSubCategory.getOperatorType()!=null&&hyLabelSubCategory.getOperatorType().trim().length()>0){
            // Only all-operate and user-operate labels may be attached here, and any other code,
            // diary-disease included, throws NO_AUTHORITY.
            if(hyLabelSubCategory.getOperatorType().equals(HyLableOperatorTypeEnum.ALL_OPERATE.getCode())||
                    hyLabelSubCategory.getOperatorType().equals(HyLableOperatorTypeEnum.USER_OPERATE.getCode())){

            }else{
                throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
            }
            // A label that has an owner may be attached only by that owner, while an unowned label
            // passes.
            if(hyLabelSubCategory.getBelongUserId()!=null&&hyLabelSubCategory.getBelongUserId().trim().length()>0){
                if(!hyLabelSubCategory.getBelongUserId().equals(SpUserInfo.getUserId())){
                    throw new BusinessException(HaoyunErrors.NO_AUTHORITY);
                }
            }
        }
        // Any orderId or operatorId sent by the client is overwritten with the current user id, so
        // a user can only attach labels to themselves.
        hyUserLabel.setOrderId(SpUserInfo.getUserId());
        hyUserLabel.setOperatorId(SpUserInfo.getUserId());
        hyUserLabelService.save(hyUserLabel);
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 用户标签删除
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/removeuserlabel",method= {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> setuserlabel(HttpServletRequest request, HttpServletResponse response,
                                            @RequestParam(required = false, value = "userLabelId") String userLabelId){
        // Shares the name setuserlabel with the add method but is a separate overload mapped to
        // /removeuserlabel.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("userLabelId"), userLabelId);
        HyUserLabel hyUserLabel = hyUserLabelService.findById(userLabelId);
        if(hyUserLabel==null){
            throw new BusinessException(HaoyunErrors.NOT_FOUND_RECORD); //找不到记录
        }
        // A record with a blank orderId cannot be checked for ownership, so it is rejected with
        // UNKNOW before the comparison.
        if(hyUserLabel.getOrderId()==null||hyUserLabel.getOrderId().trim().length()==0){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        if(!hyUserLabel.getOrderId().equals(SpUserInfo.getUserId())){
            throw new BusinessException(HaoyunErrors.NO_AUTHORITY); //不是本人data
        }
        // The operator is set to the current user before the record object is passed to remove.
        hyUserLabel.setOperatorId(SpUserInfo.getUserId());
        hyUserLabelService.remove(hyUserLabel);
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return result;
    }

    /**
     * 添加自定义标签
     * @param request
     * @param response
     * @param hyLabelSubCategory
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/addlabel",method= {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> addlabel(HttpServletRequest request, HttpServletResponse response, HyLabelSubCategory hyLabelSubCategory){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        AssertEx.assertNotNullByError(new ParamNotNullError("hyLabelSubCategory"), hyLabelSubCategory);
        // A name is required, since it is the key for finding an existing label to reuse.
        AssertEx.assertNotNullByError(new ParamNotNullError("name"), hyLabelSubCategory.getName());
        List<String> operatorTypeList = new ArrayList<String>();
        operatorTypeList.add(HyLableOperatorTypeEnum.USER_OPERATE.getCode());
        operatorTypeList.add(HyLableOperatorTypeEnum.ALL_OPERATE.getCode());
        // Looks for a visible label with this exact name: either an unowned one or one owned by
        // the current user, and in both cases only user-operate or all-operate types. A same-named
        // diary-disease label does not match, so a new one is created.
        HyLabelSubCategoryExample subCategoryExample = new HyLabelSubCategoryExample();
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria1 = subCategoryExample.createCriteria();
        subCategoryExampleCriteria1.andNameEqualTo(hyLabelSubCategory.getName());
        subCategoryExampleCriteria1.andBelongUserIdIsNull();
        subCategoryExampleCriteria1.andOperatorTypeIn(operatorTypeList);
        HyLabelSubCategoryExample.Criteria subCategoryExampleCriteria2 = subCategoryExample.or();
        subCategoryExampleCriteria2.andNameEqualTo(hyLabelSubCategory.getName());
        subCategoryExampleCriteria2.andBelongUserIdEqualTo(SpUserInfo.getUserId());
        subCategoryExampleCriteria2.andOperatorTypeIn(operatorTypeList);
        List<HyLabelSubCategory> labelSubCategoryList = hyLabelSubCategoryService.findByExample(subCategoryExample);
        // On no match, the new label is stamped with the current date, the user-operate type and
        // the current user as owner before saving. On a match, nothing is saved and the first
        // match is returned instead, so adding "Tired" twice gives back the label saved the first
        // time.
        if(labelSubCategoryList==null||labelSubCategoryList.size()==0){
            hyLabelSubCategory.setCreateDate(new Date());
            hyLabelSubCategory.setOperatorType(HyLableOperatorTypeEnum.USER_OPERATE.getCode());
            hyLabelSubCategory.setBelongUserId(SpUserInfo.getUserId());
            hyLabelSubCategoryService.save(hyLabelSubCategory);
        }else{
            hyLabelSubCategory = labelSubCategoryList.get(0);
        }
        Map<String, Object> result = resultBuilder.putSuccess().put("result", hyLabelSubCategory).getResult();
        return result;
    }
}
