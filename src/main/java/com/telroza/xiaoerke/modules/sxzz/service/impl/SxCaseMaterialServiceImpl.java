/*
 * Reads, groups and syncs case-material rows through SxCaseMaterialDao, selected by a material
 * parent id, a sub-category with a user, a user alone, or an id card. getMaterialsGroup queries by
 * condition and buckets rows into SxMaterialGroupVo by sub-category id, analysis date and
 * hospital, using searchListByGroup and equalsOrBothNull. updateMaterialsByPatientId compares an
 * incoming list with the stored rows of one parent via findInList, then inserts, deletes and
 * updates in that order with one shared timestamp. getUserInspectionItem lays the user's materials
 * over the sub-categories for their sex, and getCaseNames returns the pic field of matched
 * materials.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sxzz.beans.SxCaseMaterialCondition;
import com.telroza.xiaoerke.modules.sxzz.beans.SxCaseSubCategoryCondition;
import com.telroza.xiaoerke.modules.sxzz.beans.SxMaterialGroupVo;
import com.telroza.xiaoerke.modules.sxzz.dao.SxCaseMaterialDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxCaseSubCategoryDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterialParent;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseSubCategory;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseTopCategory;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;
import com.telroza.xiaoerke.modules.sxzz.enums.SexEnum;
import com.telroza.xiaoerke.modules.sxzz.service.SxCaseMaterialService;
import com.telroza.xiaoerke.modules.sxzz.service.SxSysUserInfoService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SxCaseMaterialServiceImpl implements SxCaseMaterialService {

    @Autowired
    private SxCaseMaterialDao sxCaseMaterialDao;

    @Autowired
    private SxCaseSubCategoryDao sxCaseSubCategoryDao;

    @Autowired
    private SxSysUserInfoService sxSysUserInfoService;

    @Override
    public List<SxMaterialGroupVo> getMaterialsGroup(String materialParentId, String subCategoryId, SxSysUserInfo sxUser) {
        // Needs either a parent id, or a sub-category id together with a user whose id is
        // non-empty; e.g. parent null, sub-category "x" and user id "" returns null without
        // querying.
        if(materialParentId == null && (subCategoryId == null || sxUser == null || sxUser.getId() == null || sxUser.getId().equals(""))){
            return null;
        }
        SxCaseMaterialCondition condition = new SxCaseMaterialCondition();
        if (materialParentId != null) {
            condition.setParent(new SxCaseMaterialParent(materialParentId));
        }
        // The user filter is only applied alongside a sub-category, so with just a parent id a
        // passed user is ignored.
        if (subCategoryId != null) {
            condition.setCategory(new SxCaseSubCategory(subCategoryId));
            condition.setSxUser(sxUser);
        }
        List<SxCaseMaterial> list = sxCaseMaterialDao.selectByCondition(condition);
        // No rows gives null rather than an empty list, so callers must check for null.
        if (list == null || list.size() == 0) {
            return null;
        }
        List<SxMaterialGroupVo> result = new ArrayList<SxMaterialGroupVo>();
        // Groups keep the order in which their first member appears in the query result; each
        // lookup scans all groups built so far.
        for (SxCaseMaterial sxCaseMaterial : list) {
            SxMaterialGroupVo materialGroupVo = searchListByGroup(result, sxCaseMaterial);
            if (materialGroupVo == null) {
                materialGroupVo = new SxMaterialGroupVo();
                // A group's three keys are copied from its first material; later materials join
                // only when all three match.
                materialGroupVo.setSubCategory(sxCaseMaterial.getCategory());
                materialGroupVo.setDate(sxCaseMaterial.getAnalysisDate());
                materialGroupVo.setHospital(sxCaseMaterial.getAnalysisHospital());
                materialGroupVo.setCaseMaterials(new ArrayList<SxCaseMaterial>());
                result.add(materialGroupVo);
            }
            materialGroupVo.getCaseMaterials().add(sxCaseMaterial);
        }
        return result;
    }

    /**
     * Makes the stored materials of parentId match list: stored A,B with incoming A(id) and C(no
     * id) inserts C, deletes B and updates A.
     */
    @Override
    public void updateMaterialsByPatientId(List<SxCaseMaterial> list, String parentId, String  operatorId) {
        Date timeNow = new Date();
        SxCaseMaterialCondition condition = new SxCaseMaterialCondition();
        condition.setParent(new SxCaseMaterialParent(parentId));
        List<SxCaseMaterial> listInDb = sxCaseMaterialDao.selectByCondition(condition);
        List<SxCaseMaterial> willAdd = new ArrayList<SxCaseMaterial>();
        List<SxCaseMaterial> willDelete = new ArrayList<SxCaseMaterial>();
        List<SxCaseMaterial> willUpdate = new ArrayList<SxCaseMaterial>();
        for (SxCaseMaterial sxCaseMaterial : list) {
            // A null id, or an id not stored under this parent, means insert; such an id is
            // replaced by a fresh uuid below, so client-supplied ids are not kept.
            if (sxCaseMaterial.getId() == null) {
                willAdd.add(sxCaseMaterial);
                continue;
            }
            if (findInList(listInDb,sxCaseMaterial.getId()) == null) {
                willAdd.add(sxCaseMaterial);
                continue;
            }
            willUpdate.add(sxCaseMaterial);
        }
        // Runs before new ids are assigned, so it compares stored rows against the ids the caller
        // sent; any stored row not sent is deleted.
        for (SxCaseMaterial sxCaseMaterial : listInDb) {
            if (findInList(list,sxCaseMaterial.getId()) == null) {
                willDelete.add(sxCaseMaterial);
            }
        }
        // Mutates the caller's objects, setting id, creator, create date and parent, so the caller
        // can read the assigned ids afterwards.
        for (SxCaseMaterial sxCaseMaterial : willAdd) {
            sxCaseMaterial.setId(IdGen.uuid());
            sxCaseMaterial.setCreateBy(new User(operatorId));
            sxCaseMaterial.setCreateDate(timeNow);
            sxCaseMaterial.setParent(new SxCaseMaterialParent(parentId));
            sxCaseMaterialDao.insert(sxCaseMaterial);
        }
        for (SxCaseMaterial sxCaseMaterial : willDelete) {
            sxCaseMaterialDao.deleteByPrimaryKey(sxCaseMaterial.getId());
        }
        // Update rows are matched by id only; their parent is not reset here, and they get the
        // same timestamp as the inserts.
        for (SxCaseMaterial sxCaseMaterial : willUpdate) {
            sxCaseMaterial.setUpdateDate(timeNow);
            sxCaseMaterial.setUpdateBy(new User(operatorId));
            sxCaseMaterialDao.updateByPrimaryKeySelective(sxCaseMaterial);
        }
    }

    /**
     * Returns the first group whose sub-category id, date and hospital equal the material's,
     * counting two nulls as equal; a null list or material gives null.
     */
    private SxMaterialGroupVo searchListByGroup(List<SxMaterialGroupVo> list, SxCaseMaterial sxCase) {
        if (list == null || sxCase == null) {
            return null;
        }
        for (SxMaterialGroupVo groupVo : list) {
            if (!equalsOrBothNull(groupVo.getSubCategory().getId(), sxCase.getCategory().getId())) {
                continue;
            }
            if (!equalsOrBothNull(groupVo.getDate(), sxCase.getAnalysisDate())) {
                continue;
            }
            if (!equalsOrBothNull(groupVo.getHospital(), sxCase.getAnalysisHospital())) {
                continue;
            }
            return groupVo;
        }
        return null;
    }

    /**
     * Null-safe equality: when only t1 is null it calls t2.equals(null), which returns false under
     * the equals contract.
     */
    private boolean equalsOrBothNull(Object t1, Object t2) {
        if (t1 == null && t2 == null) {
            return true;
        }
        if (t1 != null) {
            return t1.equals(t2);
        }
        return t2.equals(t1);
    }

    /**
     * Linear search by id; a null id or an empty list returns null, so a null id never matches.
     */
    private SxCaseMaterial findInList(List<SxCaseMaterial> list, String id) {
        if (id == null) return null;
        if (list == null || list.size() == 0) return null;
        for (SxCaseMaterial hyCaseMaterial : list) {
            if (id.equals(hyCaseMaterial.getId())) {
                return hyCaseMaterial;
            }
        }
        return null;
    }

    /**
     * Returns one group per sub-category of the user's sex, carrying that user's materials for it;
     * a sub-category with no materials keeps a null materials list.
     */
    public List<SxMaterialGroupVo> getUserInspectionItem(String userId) {
        if (userId == null) {
            return null;
        }
        SxCaseMaterialCondition condition = new SxCaseMaterialCondition();
        SxSysUserInfo sxUser = sxSysUserInfoService.findUserByUserId(userId);
        condition.setSxUser(sxUser);
        List<SxCaseMaterial> list = sxCaseMaterialDao.selectByCondition(condition);//查询该用户的所有材料
        Map<String,List<SxCaseMaterial>> sxCaseMaterialMap = new HashMap<String,List<SxCaseMaterial>>();
        if(list!=null&&list.size()>0){
            for (SxCaseMaterial caseMaterial:list){
                // Materials with orderby "0000" are left out, the same marker that drops
                // sub-categories further down.
                if(caseMaterial != null && caseMaterial.getOrderby()!= null && caseMaterial.getOrderby().equals("0000")){
                    continue;
                }
                // Buckets materials by category id so each sub-category can pick up its list in
                // one map lookup.
                if(sxCaseMaterialMap.containsKey(caseMaterial.getCategory().getId())){
                    sxCaseMaterialMap.get(caseMaterial.getCategory().getId()).add(caseMaterial);
                }else{
                    List<SxCaseMaterial> newSxCaseMaterialList = new ArrayList<>();
                    newSxCaseMaterialList.add(caseMaterial);
                    sxCaseMaterialMap.put(caseMaterial.getCategory().getId(),newSxCaseMaterialList);
                }
            }
        }
        // A user with no recorded sex is treated as FEMALE when choosing sub-categories.
        Integer sex = sxUser.getSysUser().getSex();
        if (sex == null) {
            sex = SexEnum.FEMALE.getValue();
        }
        SxCaseSubCategoryCondition caseSubCategoryCondition = new SxCaseSubCategoryCondition();
        SxCaseTopCategory sxCaseTopCategory = new SxCaseTopCategory();
        sxCaseTopCategory.setSex(sex);
        caseSubCategoryCondition.setTopCategory(sxCaseTopCategory);
        List<SxCaseSubCategory> sxCaseSubCategoryList = sxCaseSubCategoryDao.selectWithTopCategoryByCondition(caseSubCategoryCondition);
        List<SxMaterialGroupVo> result = new ArrayList<SxMaterialGroupVo>();
        for(SxCaseSubCategory sxCaseSubCategory:sxCaseSubCategoryList ){
            if(sxCaseSubCategory != null && sxCaseSubCategory.getOrderby()!= null && sxCaseSubCategory.getOrderby().equals("0000")){
                continue;
            }
            SxMaterialGroupVo materialGroupVo = new SxMaterialGroupVo();
            materialGroupVo.setSubCategory(sxCaseSubCategory);
            if(sxCaseMaterialMap.containsKey(sxCaseSubCategory.getId())) {
                materialGroupVo.setCaseMaterials(sxCaseMaterialMap.get(sxCaseSubCategory.getId()));
            }
            result.add(materialGroupVo);
        }

        return result;
    }

    /**
     * Returns the pic value of each material found for idCard; a null or blank idCard returns
     * null.
     */
    public List<String> getCaseNames(String idCard, String sex) {
        if (idCard == null || idCard.trim().length() == 0) {
            return null;
        }
        SxCaseMaterialCondition condition = new SxCaseMaterialCondition();
        User user = new User();
        user.setIdCard(idCard);
        condition.setSxUser(new SxSysUserInfo(user));
        Integer sexInt = null;
        // A sex that is not an integer is ignored, so "1" adds a top-category sex filter of 1
        // while "abc" queries without one.
        if (sex != null && sex.trim().length() != 0) {
            try {
                sexInt = Integer.parseInt(sex);
            } catch (NumberFormatException e) {
                ;
            }
        }
        if (sexInt != null) {
            SxCaseSubCategory category = new SxCaseSubCategory();
            SxCaseTopCategory topCategory = new SxCaseTopCategory();
            topCategory.setSex(sexInt);
            category.setTopCategory(topCategory);
            condition.setCategory(category);
        }
        List<SxCaseMaterial> sxCaseMaterials = sxCaseMaterialDao.selectByCondition(condition);
        List<String> result = new ArrayList<String>();
        for (SxCaseMaterial sxCaseMaterial : sxCaseMaterials) {
            result.add(sxCaseMaterial.getPic());
        }
        return result;
    }
}
