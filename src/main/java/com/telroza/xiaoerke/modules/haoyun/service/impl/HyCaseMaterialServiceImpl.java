/*
 * Reads and writes a patient's case materials and the head rows that group them, and builds
 * per-patient or per-couple packages from them. Every read goes through a DAO query filtered by
 * patient id and is then grouped in memory: by top category, by sub category plus analysis date
 * and hospital, or by creator and analysis info for paged queries. findFamilyCase merges the
 * patient, gravidity and medical-history services with findFamilyMaterial's packages. There are
 * two write paths: updateCaseMaterials, also reached from updateCaseMaterialsByJsonVoList,
 * soft-deletes through delFlag and drops heads left empty, while updateMaterialsByPatientId diffs
 * submitted heads and materials against stored rows and hard-deletes. The class holds no state
 * beyond its injected DAOs and services.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.CaseMaterialJsonVo;
import com.telroza.xiaoerke.modules.haoyun.beans.CasePackageVo;
import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseGroupByAnalysisInfo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseGroupByCreator;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseMaterialCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.MaterialGroupVo;
import com.telroza.xiaoerke.modules.haoyun.beans.MaterialPackageVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyCaseMaterialDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyCaseMaterialHeadDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyCaseSubCategoryDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyCaseTopCategoryDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterialHead;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseSubCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseTopCategory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMedicalHistory;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.enums.SexEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseMaterialService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGravidityHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyMedicalHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyCaseMaterialServiceImpl implements HyCaseMaterialService {

    @Autowired
    HyCaseMaterialDao hyCaseMaterialDao;
    @Autowired
    HyPatientService hyPatientService;
    @Autowired
    HyGravidityHistoryService hyGravidityHistoryService;
    @Autowired
    HyMedicalHistoryService hyMedicalHistoryService;
    @Autowired
    private HyCaseSubCategoryDao hyCaseSubCategoryDao;
    @Autowired
    private HyCaseTopCategoryDao hyCaseTopCategoryDao;
    /**
     * Head rows group materials through each material's caseMaterialHeadId. This DAO loads heads
     * in getCaseMaterialList and updateMaterialsByPatientId, writes them in the latter, and
     * deletes heads that a lookup finds empty in updateCaseMaterials.
     */
    @Autowired
    private HyCaseMaterialHeadDao hyCaseMaterialHeadDao;
    /**
     * Loads the materials of both partners in one query and returns them as top-category packages,
     * male and female side by side. With showAllCategory equal to
     * MaterialPackageVo.SHOW_ALL_CATEGORY, each side also lists every top category for its sex,
     * including the empty ones. Otherwise a side lists only the categories it has materials in.
     */
    @Override
    public FamilyPatient<List<MaterialPackageVo>> findFamilyMaterial(String maleId, String femaleId,String showAllCategory) {
        FamilyPatient<List<MaterialPackageVo>> result = new FamilyPatient();
        // With both ids null the result has neither side set. If only one id is given, the other
        // side still gets a package list: an empty one, or all categories when showAllCategory is
        // requested.
        if (maleId == null && femaleId == null) return result;
        List<String> patientIds = new ArrayList<String>();
        if (maleId != null) patientIds.add(maleId);
        if (femaleId != null) patientIds.add(femaleId);

        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
        condition.setPatientIdIn(patientIds);
        // A single query covers both patients, so the rows have to be split by patient id in the
        // loop below.
        List<HyCaseMaterial> list = hyCaseMaterialDao.selectByCondition(condition);

        List<HyCaseMaterial> males = new ArrayList<HyCaseMaterial>();
        List<HyCaseMaterial> females = new ArrayList<HyCaseMaterial>();
        // Both checks run on every row, so if maleId equals femaleId each material lands in both
        // lists. Each row must carry a non-null patient.
        for (HyCaseMaterial hyCaseMaterial : list) {
            if (maleId != null && hyCaseMaterial.getPatient().getId().equals(maleId)) {
                males.add(hyCaseMaterial);
            }
            if (femaleId != null && hyCaseMaterial.getPatient().getId().equals(femaleId)) {
                females.add(hyCaseMaterial);
            }
        }

        HyCaseTopCategory malesCondition = new HyCaseTopCategory();
        malesCondition.setSex(SexEnum.MALE.getValue());
        HyCaseTopCategory femalesCondition = new HyCaseTopCategory();
        femalesCondition.setSex(SexEnum.FEMALE.getValue());

        List<MaterialPackageVo> malePackage = null;
        List<MaterialPackageVo> femalePackage = null;
        // The sex-filtered top-category conditions are passed only on the all-category path. The
        // plain path groups only the materials themselves.
        if (showAllCategory != null && showAllCategory.equals(MaterialPackageVo.SHOW_ALL_CATEGORY)){
            malePackage = formatMaterialPackageWithAllCategory(males,malesCondition);
            femalePackage = formatMaterialPackageWithAllCategory(females,femalesCondition);
        }else{
            malePackage = formatMaterialPackage(males);
            femalePackage = formatMaterialPackage(females);
        }

        result.setMale(malePackage);
        result.setFemale(femalePackage);
        return result;
    }

    /**
     * Converts client JSON rows into HyCaseMaterial entities for patientId and hands them to
     * updateCaseMaterials, which decides what to insert, update or soft-delete. A null or empty vo
     * list reaches it as an empty list, so all stored materials get soft-deleted. Returns false
     * without touching the database if patientId or userId is null.
     */
    @Override
    public Boolean updateCaseMaterialsByJsonVoList(String patientId, String userId,
                                                   List<CaseMaterialJsonVo> caseMaterialJsonVos) {
        if(patientId == null || userId == null){
            return false;
        }
        List<HyCaseMaterial> caseMaterials = new ArrayList<HyCaseMaterial>();
        if(caseMaterialJsonVos!=null && caseMaterialJsonVos.size()>0){
            // The sub categories fetched with this orderby condition serve as defaults when a row
            // names only a top category.
            HyCaseSubCategory condition = new HyCaseSubCategory();
            condition.setOrderby("0000");
            List<HyCaseSubCategory> hyCaseSubCategorys = hyCaseSubCategoryDao.selectListByCondition(condition);

            // Keyed by top category id. If several fetched sub categories share a top category,
            // the last one put wins.
            Map<String, HyCaseSubCategory> hyCaseSubCategoryMap = new HashMap<String, HyCaseSubCategory>();
            if(hyCaseSubCategorys!=null && hyCaseSubCategorys.size()>0){
                for(HyCaseSubCategory caseSubCategory:hyCaseSubCategorys){
                    hyCaseSubCategoryMap.put(caseSubCategory.getTopCategory().getId(), caseSubCategory);
                }
            }
            HyPatient patient = new HyPatient();
            patient.setId(patientId);

            // Each row's sub category is resolved in order. A non-empty caseSubCategoryId is used
            // as given. Otherwise a non-empty caseTopCategoryId is mapped to its default sub
            // category from the map. Failing both, the category stays without an id. For example,
            // a vo with only topCategoryId T gets the id of the sub category stored under T.
            for(CaseMaterialJsonVo vo:caseMaterialJsonVos){
                HyCaseSubCategory caseSubCategory = new HyCaseSubCategory();
                if(vo.getCaseSubCategoryId()!=null && !vo.getCaseSubCategoryId().equals("")){
                    caseSubCategory.setId(vo.getCaseSubCategoryId());
                }else if(vo.getCaseTopCategoryId()!=null && !vo.getCaseTopCategoryId().equals("")){
                    if(hyCaseSubCategoryMap.containsKey(vo.getCaseTopCategoryId())){
                        HyCaseSubCategory temp = hyCaseSubCategoryMap.get(vo.getCaseTopCategoryId());
                        if(temp!=null && temp.getId()!= null){
                            caseSubCategory.setId(temp.getId());
                        }
                    }
                }

                // All rows share one HyPatient instance that carries only the id. The remaining
                // fields are copied one to one from the vo, including id, so a vo id decides
                // between update and insert downstream.
                HyCaseMaterial caseMaterial = new HyCaseMaterial();
                caseMaterial.setPatient(patient);
                caseMaterial.setCategory(caseSubCategory);
                caseMaterial.setId(vo.getId()==null?null:vo.getId());
                caseMaterial.setBucket(vo.getBucket()==null?null:vo.getBucket());
                caseMaterial.setAnalysisDate(vo.getAnalysisDate()==null?null:vo.getAnalysisDate());
                caseMaterial.setAnalysisHospital(vo.getAnalysisHospital()==null?null:vo.getAnalysisHospital());
                caseMaterial.setContent(vo.getContent()==null?null:vo.getContent());
                caseMaterial.setName(vo.getName()==null?null:vo.getName());
                caseMaterial.setOrderby(vo.getOrderby()==null?null:vo.getOrderby());
                caseMaterial.setPic(vo.getPic()==null?null:vo.getPic());
                caseMaterial.setRemarks(vo.getRemarks()==null?null:vo.getRemarks());
                caseMaterial.setCaseMaterialHeadId(vo.getCaseMaterialHeadId()==null?null:vo.getCaseMaterialHeadId());
                caseMaterial.setOrderId(vo.getOrderId()==null?null:vo.getOrderId());
                caseMaterials.add(caseMaterial);
            }
        }
        // Reached with an empty list when no vos were given, which takes the
        // soft-delete-everything branch.
        return updateCaseMaterials(patientId, userId, caseMaterials);

    }
    /**
     * Syncs the patient's stored materials to the given list using delFlag. A null or empty list
     * marks every stored material "1". Otherwise, rows with a null id or an id not among the
     * stored ones are inserted, the others are rewritten, and stored rows not in the list are
     * marked "1".
     */
    @Override
    public Boolean updateCaseMaterials(String patientId, String userId, List<HyCaseMaterial> newCaseMaterials) {
        if(patientId == null || userId == null){
            return false;
        }
        // This snapshot of stored rows is what the submitted list is matched against. Ids that are
        // not in it are treated as new.
        List<HyCaseMaterial> historyCaseMaterials = findCaseMaterials(patientId);
        User user = new User();
        user.setId(userId);
        List<String> headIds = null;
        if (newCaseMaterials == null || newCaseMaterials.size() == 0) {
            if (historyCaseMaterials != null && historyCaseMaterials.size() >= 0) {
                // Every stored material is marked delFlag "1" with the updater and time, through a
                // full-row update.
                for (HyCaseMaterial caseMaterial : historyCaseMaterials) {
                    caseMaterial.setDelFlag("1");
                    caseMaterial.setUpdateBy(user);
                    caseMaterial.setUpdateDate(new Date());
                    hyCaseMaterialDao.updateByPrimaryKey(caseMaterial);
                    // After each soft delete, materials are queried by that material's head id.
                    // The head row is hard-deleted only when the query returns nothing. A head
                    // shared by several materials is checked once per material.
                    if(caseMaterial.getCaseMaterialHeadId() != null && !caseMaterial.getCaseMaterialHeadId().trim().equals("")){
                        headIds = new ArrayList<String>();
                        headIds.add(caseMaterial.getCaseMaterialHeadId());
                        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
                        condition.setHeadIds(headIds);
                        List<HyCaseMaterial> list = hyCaseMaterialDao.selectByCondition(condition);
                        if(list == null||list.size() == 0){
                            //当head下的病例全部删除之后，删除该headid
                            hyCaseMaterialHeadDao.deleteByPrimaryKey(caseMaterial.getCaseMaterialHeadId());
                        }
                    }

                }
            }
        } else {
            // Keyed by material id. Entries are removed as matching rows are resubmitted, so
            // whatever remains afterwards is stored but absent from the new list.
            Map<String, HyCaseMaterial> historyMap = new HashMap<String, HyCaseMaterial>();
            if (historyCaseMaterials != null && historyCaseMaterials.size() > 0) {
                for (HyCaseMaterial caseMaterial : historyCaseMaterials) {
                    historyMap.put(caseMaterial.getId(), caseMaterial);
                }
            }
            for (HyCaseMaterial caseMaterial : newCaseMaterials) {
                // A supplied id that is not among the stored rows is replaced by a fresh uuid
                // before insertion, so the client's id is not kept.
                if (caseMaterial.getId() == null || findInList(historyCaseMaterials, caseMaterial.getId()) == null) {
                    caseMaterial.setId(IdGen.uuid());
                    caseMaterial.setCreateBy(user);
                    caseMaterial.setCreateDate(new Date());
                    caseMaterial.setDelFlag("0");
                    hyCaseMaterialDao.insert(caseMaterial);
                } else {
                    caseMaterial.setUpdateBy(user);
                    caseMaterial.setUpdateDate(new Date());
                    caseMaterial.setDelFlag("0");
                    hyCaseMaterialDao.updateByPrimaryKey(caseMaterial);
                    // The same empty-head check runs after each update, using the head id the
                    // submitted row carries.
                    if(caseMaterial.getCaseMaterialHeadId() != null && !caseMaterial.getCaseMaterialHeadId().trim().equals("")){
                        headIds = new ArrayList<String>();
                        headIds.add(caseMaterial.getCaseMaterialHeadId());
                        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
                        condition.setHeadIds(headIds);
                        List<HyCaseMaterial> list = hyCaseMaterialDao.selectByCondition(condition);
                        if(list == null||list.size() == 0){
                            //当head下的病例全部删除之后，删除该headid
                            hyCaseMaterialHeadDao.deleteByPrimaryKey(caseMaterial.getCaseMaterialHeadId());
                        }
                    }
                    // Drops the resubmitted id from historyMap so that the final loop does not
                    // soft-delete a row that was just rewritten.
                    for(Iterator iterator = historyMap.keySet().iterator(); iterator.hasNext();){
                        String key = (String)iterator.next();
                        if(caseMaterial.getId().equals(key)){
                            iterator.remove();
                            historyMap.remove(key);
                            continue;
                        }

                    }
                }
            }
            // The remaining entries are stored rows the caller left out. They are soft-deleted
            // with a selective update and get the same head cleanup.
            for (Iterator iterator = historyMap.entrySet().iterator();iterator.hasNext();){
                Map.Entry<String,HyCaseMaterial> entry = (Map.Entry<String, HyCaseMaterial>) iterator.next();
                HyCaseMaterial caseMaterial = entry.getValue();
                caseMaterial.setDelFlag("1");
                caseMaterial.setUpdateBy(user);
                caseMaterial.setUpdateDate(new Date());
                hyCaseMaterialDao.updateByPrimaryKeySelective(caseMaterial);
                if(caseMaterial.getCaseMaterialHeadId() != null && !caseMaterial.getCaseMaterialHeadId().trim().equals("")){
                    headIds = new ArrayList<String>();
                    headIds.add(caseMaterial.getCaseMaterialHeadId());
                    HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
                    condition.setHeadIds(headIds);
                    List<HyCaseMaterial> list = hyCaseMaterialDao.selectByCondition(condition);
                    if(list == null||list.size() == 0){
                        //当head下的病例全部删除之后，删除该headid
                        hyCaseMaterialHeadDao.deleteByPrimaryKey(caseMaterial.getCaseMaterialHeadId());
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns an empty list for a null id. Otherwise it returns whatever the DAO returns for that
     * single patient id.
     */
    public List<HyCaseMaterial> findCaseMaterials(String patientId) {
        List<HyCaseMaterial> result = new ArrayList<HyCaseMaterial>();
        if (patientId == null) return result;
        List<String> patientIds = new ArrayList<String>();
        patientIds.add(patientId);
        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
        condition.setPatientIdIn(patientIds);

        return hyCaseMaterialDao.selectByCondition(condition);
    }

    /**
     * Assembles patient, gravidity and medical history for one patient without any case materials.
     * Returns null for a null id.
     */
    @Override
    public CasePackageVo findHistoryWithoutCase(String patientId) {
        if (patientId == null) return null;
        CasePackageVo result = new CasePackageVo();
        result.setPatient(hyPatientService.findPatients(patientId));
        result.setGravidityHistory(hyGravidityHistoryService.findGravidities(patientId));
        result.setMedicalHistory(hyMedicalHistoryService.findMedicalHistory(patientId));
        return result;
    }

    /**
     * Builds a CasePackageVo for each partner the patient service finds, then fills in gravidity,
     * medical history and material packages. If neither partner is found, the result is returned
     * with both sides unset.
     */
    @Override
    public FamilyPatient<CasePackageVo> findFamilyCase(String maleId, String femaleId,String showAllCategory) {
        FamilyPatient<CasePackageVo> result = new FamilyPatient();
        FamilyPatient<HyPatient> familyPatients = hyPatientService.findFamilyPatients(maleId, femaleId);
        if (familyPatients == null || (familyPatients.getMale() == null && familyPatients.getFemale() == null))
            return result;
        if (familyPatients.getMale() != null) {
            result.setMale(new CasePackageVo());
            result.getMale().setPatient(familyPatients.getMale());
        }
        if (familyPatients.getFemale() != null) {
            result.setFemale(new CasePackageVo());
            result.getFemale().setPatient(familyPatients.getFemale());
        }
        // Histories are attached to the side whose package was created above from the patient
        // lookup, so both lookups must agree on which partners exist.
        FamilyPatient<HyGravidityHistory> familyGravidities = hyGravidityHistoryService.findFamilyGravidities(maleId, femaleId);
        if (familyGravidities != null) {
            if (familyGravidities.getMale() != null) {
                result.getMale().setGravidityHistory(familyGravidities.getMale());
            }
            if (familyGravidities.getFemale() != null) {
                result.getFemale().setGravidityHistory(familyGravidities.getFemale());
            }
        }

        FamilyPatient<HyMedicalHistory> familyMedicals = hyMedicalHistoryService.findFamilyMedicalHistory(maleId, femaleId);
        if (familyMedicals != null) {
            if (familyMedicals.getMale() != null) {
                result.getMale().setMedicalHistory(familyMedicals.getMale());
            }
            if (familyMedicals.getFemale() != null) {
                result.getFemale().setMedicalHistory(familyMedicals.getFemale());
            }
        }
        // Materials are attached only to sides that already hold a package, so materials of a
        // patient the patient service did not return are dropped.
        FamilyPatient<List<MaterialPackageVo>> familyMaterial = findFamilyMaterial(maleId, femaleId,showAllCategory);
        if (familyMaterial != null) {
            if (familyMaterial.getMale() != null && result.getMale() != null) {
                result.getMale().setMaterials(familyMaterial.getMale());
            }
            if (familyMaterial.getFemale() != null && result.getFemale() != null) {
                result.getFemale().setMaterials(familyMaterial.getFemale());
            }
        }
        return result;
    }

    /**
     * Groups materials by top category id in the order each category first appears. For example,
     * materials with top categories A, B, A give [A:[m1,m3], B:[m2]]. Each material needs a
     * non-null category and top category. An empty or null input gives an empty list.
     */
    @Override
    public List<MaterialPackageVo> formatMaterialPackage(List<HyCaseMaterial> list) {
        List<MaterialPackageVo> result = new ArrayList<MaterialPackageVo>();
        if (list == null || list.size() == 0) return result;
        for (HyCaseMaterial hyCaseMaterial : list) {
            // searchListByTopCategory returns null for a null top-category id, so every material
            // with no top-category id starts its own package.
            MaterialPackageVo voInResult = searchListByTopCategory(result, hyCaseMaterial.getCategory().getTopCategory().getId());
            if (voInResult == null) {
                voInResult = new MaterialPackageVo();
                result.add(voInResult);
                voInResult.setTopCategory(hyCaseMaterial.getCategory().getTopCategory());
                voInResult.setCaseMaterials(new ArrayList<HyCaseMaterial>());
            }
            voInResult.getCaseMaterials().add(hyCaseMaterial);
        }
        return result;
    }

    /**
     * Adds an empty package for each top category matching condition that none of the materials
     * use, then sorts all packages by the top category's orderby. Returns null when the category
     * query yields nothing, even if materials exist.
     */
    @Override
    public List<MaterialPackageVo> formatMaterialPackageWithAllCategory(List<HyCaseMaterial> list,HyCaseTopCategory condition) {
        List<HyCaseTopCategory> hyCaseTopCategories = hyCaseTopCategoryDao.selectListByCondition(condition);
        List<MaterialPackageVo> result = formatMaterialPackage(list);

        // Only the keys are used, as a set of top-category ids already present in the grouped
        // result.
        Map<String,HyCaseMaterial> caseMaterialMap = new HashMap<String,HyCaseMaterial>();
        if(list!=null){
            for(HyCaseMaterial caseMaterial:list){
                caseMaterialMap.put(caseMaterial.getCategory().getTopCategory().getId(),caseMaterial);
            }
        }
        if(hyCaseTopCategories!=null&&hyCaseTopCategories.size()!=0){
            for(HyCaseTopCategory hyCaseTopCategory:hyCaseTopCategories){
                MaterialPackageVo voInResult = null ;
                if(!caseMaterialMap.containsKey(hyCaseTopCategory.getId())){
                    voInResult = new MaterialPackageVo();
                    result.add(voInResult);
                    voInResult.setTopCategory(hyCaseTopCategory);
                    voInResult.setCaseMaterials(new ArrayList<HyCaseMaterial>());
                }
            }

            // Sorts by the natural order of orderby. Packages whose top category or orderby is
            // null move to the end. For example, orderby values 2, null, 1 come out as 1, 2, null.
            Collections.sort(result,new Comparator<MaterialPackageVo>(){
                @Override
                public int compare(MaterialPackageVo o1, MaterialPackageVo o2) {
                    if(o1 == null && o2 == null){
                        return 0;
                    }
                    if(o1.getTopCategory() == null || o1.getTopCategory().getOrderby() == null){
                        return 1;
                    }else if(o2.getTopCategory() == null || o2.getTopCategory().getOrderby() == null){
                        return -1;
                    }
                    return o1.getTopCategory().getOrderby().compareTo(o2.getTopCategory().getOrderby());
                }
            });
            return result;
        }
        return null;
    }

    /**
     * Groups one patient's materials by sub category id, analysis date and analysis hospital, in
     * order of first appearance, treating two nulls as equal. Returns null for a null id or when
     * the patient has no materials, not an empty list.
     */
    @Override
    public List<MaterialGroupVo> getMaterialsGroup(String patientId) {
        if(patientId == null) return null;
        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
        condition.setPatientIdIn(Arrays.asList(patientId));
        List<HyCaseMaterial> list = hyCaseMaterialDao.selectByCondition(condition);
        if(list == null ||list.size() == 0) return null;
        List<MaterialGroupVo> result = new ArrayList<MaterialGroupVo>();
        for (HyCaseMaterial hyCaseMaterial : list) {
            MaterialGroupVo materialGroupVo = searchListByGroup(result,hyCaseMaterial);
            if(materialGroupVo == null){
               materialGroupVo = new MaterialGroupVo();
                materialGroupVo.setSubCategory(hyCaseMaterial.getCategory());
                materialGroupVo.setDate(hyCaseMaterial.getAnalysisDate());
                materialGroupVo.setHospital(hyCaseMaterial.getAnalysisHospital());
                materialGroupVo.setCaseMaterials(new ArrayList<HyCaseMaterial>());
                result.add(materialGroupVo);
            }
            materialGroupVo.getCaseMaterials().add(hyCaseMaterial);
        }
        return result;
    }

    /**
     * Returns the patient's stored heads, each filled with its materials, followed by unsaved
     * heads built from materials that have no head id. Those built heads have no id and group
     * materials the same way as getMaterialsGroup. A material whose head id matches none of the
     * loaded heads appears in neither part.
     */
    @Override
    public List<HyCaseMaterialHead> getCaseMaterialList(String patientId) {

        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
        condition.setPatientIdIn(Arrays.asList(patientId));
        List<HyCaseMaterialHead> headList = hyCaseMaterialHeadDao.selectByCondition(condition);
        List<String> headIds = new ArrayList<String>();
        for (HyCaseMaterialHead hyCaseMaterialHead : headList) {
            headIds.add(hyCaseMaterialHead.getId());
        }
        // The same patient-id condition is passed to both DAOs, loading materials for the same
        // patient as the heads.
        List<HyCaseMaterial> caseList = hyCaseMaterialDao.selectByCondition(condition);
        // The nested loops are a heads-by-materials scan. A head's material list is created on its
        // first match and appended to on later ones.
        for (HyCaseMaterialHead hyCaseMaterialHead : headList) {
            for (HyCaseMaterial hyCaseMaterial : caseList) {
                if(hyCaseMaterial.getCaseMaterialHeadId()!=null&&hyCaseMaterialHead.getId().equals(hyCaseMaterial.getCaseMaterialHeadId())){
                    if(hyCaseMaterialHead.getCaseMaterials() == null || hyCaseMaterialHead.getCaseMaterials().size() == 0){
                        List<HyCaseMaterial> list = new ArrayList<HyCaseMaterial>();
                        list.add(hyCaseMaterial);
                        hyCaseMaterialHead.setCaseMaterials(list);
                    }else{
                        hyCaseMaterialHead.getCaseMaterials().add(hyCaseMaterial);
                    }
                }
            }
        }
        // A head id that is null or blank after trimming counts as no head.
        List<HyCaseMaterial> notHeadCaseMaterials = new ArrayList<HyCaseMaterial>();
        for (HyCaseMaterial hyCaseMaterial : caseList) {
            if(hyCaseMaterial.getCaseMaterialHeadId() == null || hyCaseMaterial.getCaseMaterialHeadId().trim().equals("")){
                notHeadCaseMaterials.add(hyCaseMaterial);
            }
        }
        List<MaterialGroupVo> result = new ArrayList<MaterialGroupVo>();
        for (HyCaseMaterial hyCaseMaterial : notHeadCaseMaterials) {
            MaterialGroupVo materialGroupVo = searchListByGroup(result,hyCaseMaterial);
            if(materialGroupVo == null){
                materialGroupVo = new MaterialGroupVo();
                materialGroupVo.setSubCategory(hyCaseMaterial.getCategory());
                materialGroupVo.setDate(hyCaseMaterial.getAnalysisDate());
                materialGroupVo.setHospital(hyCaseMaterial.getAnalysisHospital());
                materialGroupVo.setCaseMaterials(new ArrayList<HyCaseMaterial>());
                result.add(materialGroupVo);
            }
            materialGroupVo.getCaseMaterials().add(hyCaseMaterial);
        }
        // Each group becomes a HyCaseMaterialHead without an id, appended after the stored heads
        // in group order.
        HyCaseMaterialHead materialHead = null;
        for (MaterialGroupVo vo : result) {
            materialHead = new HyCaseMaterialHead();
            materialHead.setCaseMaterials(vo.getCaseMaterials());
            materialHead.setCategory(vo.getSubCategory());
            materialHead.setAnalysisHospital(vo.getHospital());
            materialHead.setAnalysisDate(vo.getDate());
            headList.add(materialHead);
        }
        return headList;
    }

    /**
     * Syncs a patient's stored heads and materials with the submitted lists. Heads and materials
     * are each classified as add, update or delete by id against the database. New materials are
     * tied to heads through a shared headAndCaseMaterNum. Deleted rows are removed with
     * deleteByPrimaryKey rather than flagged, and every written row gets the same timestamp.
     */
    @Override
    public void updateMaterialsByPatientId(List<HyCaseMaterialHead> headList, List<HyCaseMaterial> list,String patientId,String operatorId) {
        /*
        * 将后端修改的病历数据和数据库中的数据进行比较，看看那些是需要插入，那些是需要更新，那些是需要删除的
        * 先比较头
        * */
        Date timeNow = new Date();
        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
        condition.setPatientIdIn(Arrays.asList(patientId));
        List<HyCaseMaterial> listInDb = hyCaseMaterialDao.selectByCondition(condition);
        List<HyCaseMaterial> willAdd = new ArrayList<HyCaseMaterial>();
        List<HyCaseMaterial> willDelete = new ArrayList<HyCaseMaterial>();
        List<HyCaseMaterial> willUpdate = new ArrayList<HyCaseMaterial>();
        List<HyCaseMaterialHead> headListInDb = hyCaseMaterialHeadDao.selectByCondition(condition);
        List<HyCaseMaterialHead> willHeadAdd = new ArrayList<HyCaseMaterialHead>();
        List<HyCaseMaterialHead> willHeadDelete = new ArrayList<HyCaseMaterialHead>();
        List<HyCaseMaterialHead> willHeadUpdate = new ArrayList<HyCaseMaterialHead>();
        // A head with a null id, or an id not found among the stored heads, is scheduled for
        // insertion. The others are scheduled for update.
        for(HyCaseMaterialHead hyCaseMaterialHead :headList){
            if(hyCaseMaterialHead.getId() == null){
                willHeadAdd.add(hyCaseMaterialHead);
            }else {
                if(findHeadInList(headListInDb,hyCaseMaterialHead.getId()) == null){
                    willHeadAdd.add(hyCaseMaterialHead);
                }else {
                    willHeadUpdate.add(hyCaseMaterialHead);
                }
            }
        }
        // Stored heads whose id is missing from the submitted list are scheduled for hard
        // deletion.
        for (HyCaseMaterialHead hyCaseMaterialHead: headListInDb){
            if(findHeadInList(headList,hyCaseMaterialHead.getId())==null){
                willHeadDelete.add(hyCaseMaterialHead);
            }
        }
        // Collects the headAndCaseMaterNum of already stored materials that are submitted without
        // a head id. A new head carrying one of these numbers is not inserted. For example, a
        // stored material with no head and number 3, sent alongside a new head numbered 3, is
        // updated while that head is skipped.
        List<Integer> eliminateAddHeadIds = new ArrayList<Integer>();
        for(HyCaseMaterial hyCaseMaterial :list){
            if(hyCaseMaterial.getId() == null){
                willAdd.add(hyCaseMaterial);
            }else {
                if(findInList(listInDb,hyCaseMaterial.getId()) == null){
                    willAdd.add(hyCaseMaterial);
                }else {
                    if(hyCaseMaterial.getCaseMaterialHeadId() == null || hyCaseMaterial.getCaseMaterialHeadId().trim().equals("")){
                        eliminateAddHeadIds.add(hyCaseMaterial.getHeadAndCaseMaterNum());
                    }
                    willUpdate.add(hyCaseMaterial);
                }
            }
        }
        // Stored materials whose id is absent from the submitted list are scheduled for hard
        // deletion.
        for(HyCaseMaterial hyCaseMaterial : listInDb){
            if(findInList(list,hyCaseMaterial.getId()) == null){
                willDelete.add(hyCaseMaterial);
            }
        }

        // After removing index i, the loop steps i back so the element shifted into slot i is
        // examined next. The break stops scanning numbers for the removed head.
        for(int i= 0;i< willHeadAdd.size();i++){
            for (Integer num :eliminateAddHeadIds){
                    if(num.equals(willHeadAdd.get(i).getHeadAndCaseMaterNum())){
                        willHeadAdd.remove(i);
                        i--;
                        break;
                    }
            }
        }
        // Each remaining new head gets a uuid and creator and is inserted before its materials.
        // Materials in willAdd with the same number are then inserted with this head's id. A new
        // material whose number matches no submitted head is not inserted by either loop.
        for (HyCaseMaterialHead hyCaseMaterialHead :willHeadAdd){
            hyCaseMaterialHead.setId(IdGen.uuid());
            hyCaseMaterialHead.setCreateBy(new User(operatorId));
            hyCaseMaterialHead.setCreateDate(timeNow);
            hyCaseMaterialHeadDao.insert(hyCaseMaterialHead);
            for(HyCaseMaterial hyCaseMaterial : willAdd){
                if(hyCaseMaterial.getHeadAndCaseMaterNum() == hyCaseMaterialHead.getHeadAndCaseMaterNum()){
                    hyCaseMaterial.setId(IdGen.uuid());
                    hyCaseMaterial.setCreateBy(new User(operatorId));
                    hyCaseMaterial.setCreateDate(timeNow);
                    hyCaseMaterial.setCaseMaterialHeadId(hyCaseMaterialHead.getId());
                    hyCaseMaterialDao.insert(hyCaseMaterial);
                }
            }
        }
        // Heads added above are skipped here. New materials are then linked to the other
        // submitted heads by number and take whatever id those heads carry.
        if(willAdd.size() > 0){
            for (HyCaseMaterialHead hyCaseMaterialHead :headList){
                if(willHeadAdd.contains(hyCaseMaterialHead)) continue;
                for(HyCaseMaterial hyCaseMaterial : willAdd){
                    if(hyCaseMaterial.getHeadAndCaseMaterNum() == hyCaseMaterialHead.getHeadAndCaseMaterNum()){
                        hyCaseMaterial.setId(IdGen.uuid());
                        hyCaseMaterial.setCreateBy(new User(operatorId));
                        hyCaseMaterial.setCreateDate(timeNow);
                        hyCaseMaterial.setCaseMaterialHeadId(hyCaseMaterialHead.getId());
                        hyCaseMaterialDao.insert(hyCaseMaterial);
                    }
                }
            }
        }

        // Writes run in a fixed order: head deletes, head updates, material deletes, then material
        // updates. Updates are selective, so null fields in the submitted objects leave the stored
        // columns as they are.
        for(HyCaseMaterialHead caseMaterialHead:willHeadDelete){
            hyCaseMaterialHeadDao.deleteByPrimaryKey(caseMaterialHead.getId());
        }
        for (HyCaseMaterialHead caseMaterialHead :willHeadUpdate){
            caseMaterialHead.setUpdateDate(timeNow);
            caseMaterialHead.setUpdateBy(new User(operatorId));
            hyCaseMaterialHeadDao.updateByPrimaryKeySelective(caseMaterialHead);
        }
        for(HyCaseMaterial caseMaterial:willDelete){
            hyCaseMaterialDao.deleteByPrimaryKey(caseMaterial.getId());
        }
        for (HyCaseMaterial caseMaterial :willUpdate){
            caseMaterial.setUpdateDate(timeNow);
            caseMaterial.setUpdateBy(new User(operatorId));
            hyCaseMaterialDao.updateByPrimaryKeySelective(caseMaterial);
        }
    }

    /**
     * Returns null unless the condition names a patient with an idNo. Otherwise it loads one page
     * of materials with creator info and regroups the page by creator.
     */
    @Override
    public Page<HyCaseGroupByCreator> findWithCreateInfo(Page<HyCaseMaterial> page, HyCaseMaterialCondition condition) {
        if(condition==null||condition.getPatient()==null||condition.getPatient().getIdNo()==null){
            return null;
        }
        Page<HyCaseMaterial> hyCaseMaterialPage = hyCaseMaterialDao.selectWithCreateInfo(page,condition);

        List<HyCaseGroupByCreator>  hyCaseGroupByCreators = groupByCreator(hyCaseMaterialPage.getList());
        // The new page copies pageNo, pageSize and count from the material page, so the paging
        // figures count materials while the list holds creator groups.
        Page<HyCaseGroupByCreator> finalPage = new Page<HyCaseGroupByCreator>(
                hyCaseMaterialPage.getPageNo(),hyCaseMaterialPage.getPageSize(),hyCaseMaterialPage.getCount()
        );
        finalPage.setList(hyCaseGroupByCreators);
        return finalPage;
    }

    /**
     * Pages through a patient's materials by idNo, restricted to top categories of the given sex,
     * with the orderIdAndHeadIdNotNull flag set to "1" on the condition. Returns null for a null
     * or blank idNo. Like findWithCreateInfo, the page count comes from the material query.
     */
    @Override
    public Page<HyCaseGroupByCreator> findCasesWithCreateInfo(Page<HyCaseMaterial> page, String idNo ,Integer sex) {
        if(idNo == null || idNo.trim().equals("")){
            return null;
        }
        HyCaseMaterialCondition condition = new HyCaseMaterialCondition();
        HyPatient p = new HyPatient();
        p.setIdNo(idNo);
        condition.setPatient(p);
        HyCaseSubCategory hyCaseSubCategory = new HyCaseSubCategory();
        HyCaseTopCategory hyCaseTopCategory = new HyCaseTopCategory();
        hyCaseTopCategory.setSex(sex);
        hyCaseSubCategory.setTopCategory(hyCaseTopCategory);
        condition.setCategory(hyCaseSubCategory);
        condition.setOrderIdAndHeadIdNotNull("1");
        Page<HyCaseMaterial> hyCaseMaterialPage = hyCaseMaterialDao.selectCaseWithCreateInfo(page,condition);
        List<HyCaseGroupByCreator> hyCaseGroupByCreators = groupByCasesCreator(hyCaseMaterialPage.getList());
        Page<HyCaseGroupByCreator> finalPage = new Page<HyCaseGroupByCreator>(
                hyCaseMaterialPage.getPageNo(),hyCaseMaterialPage.getPageSize(),hyCaseMaterialPage.getCount()
        );
        finalPage.setList(hyCaseGroupByCreators);
        return finalPage;
    }

    /**
     * Builds two grouping levels in DAO order: a creator group located with
     * HyCaseGroupByCreator.findByCaseInList, then inside it an analysis-info group located with
     * HyCaseGroupByAnalysisInfo.findByCaseInList. Each new group is built from the first case that
     * lands in it. A null or empty list gives an empty result.
     */
    private List<HyCaseGroupByCreator> groupByCreator(List<HyCaseMaterial> cases){
        List<HyCaseGroupByCreator> result = new ArrayList<HyCaseGroupByCreator>();
        if(cases == null || cases.size() ==0){
            return result;
        }
        for(HyCaseMaterial c:cases){
            HyCaseGroupByCreator groupbyCreator = HyCaseGroupByCreator.findByCaseInList(result,c);
            if(groupbyCreator == null){
                groupbyCreator = new HyCaseGroupByCreator(c);
                result.add(groupbyCreator);
            }
            List<HyCaseGroupByAnalysisInfo> casesGroupByAnalysisInfo = groupbyCreator.getCasesGroupByAnalysisInfo();
            HyCaseGroupByAnalysisInfo groupByAnalysisInfo = HyCaseGroupByAnalysisInfo.findByCaseInList(casesGroupByAnalysisInfo,c);
            if(groupByAnalysisInfo == null){
                groupByAnalysisInfo = new HyCaseGroupByAnalysisInfo(c);
                casesGroupByAnalysisInfo.add(groupByAnalysisInfo);
            }
            groupByAnalysisInfo.getCases().add(c);
        }

        return result;
    }

    /**
     * Same two-level grouping as groupByCreator, except that it uses the findByCaseInList2 lookups
     * for both levels.
     */
    private List<HyCaseGroupByCreator> groupByCasesCreator(List<HyCaseMaterial> cases) {
        List<HyCaseGroupByCreator> result = new ArrayList<HyCaseGroupByCreator>();
        if(cases == null || cases.size() ==0){
            return result;
        }
        for(HyCaseMaterial c:cases){
            HyCaseGroupByCreator groupbyCreator = HyCaseGroupByCreator.findByCaseInList2(result,c);
            if(groupbyCreator == null){
                groupbyCreator = new HyCaseGroupByCreator(c);
                result.add(groupbyCreator);
            }
            List<HyCaseGroupByAnalysisInfo> casesGroupByAnalysisInfo = groupbyCreator.getCasesGroupByAnalysisInfo();
            HyCaseGroupByAnalysisInfo groupByAnalysisInfo = HyCaseGroupByAnalysisInfo.findByCaseInList2(casesGroupByAnalysisInfo,c);
            if(groupByAnalysisInfo == null){
                groupByAnalysisInfo = new HyCaseGroupByAnalysisInfo(c);
                casesGroupByAnalysisInfo.add(groupByAnalysisInfo);
            }
            groupByAnalysisInfo.getCases().add(c);
        }

        return result;
    }

    /**
     * Linear scan returning the first material whose id equals id. Returns null for a null id or
     * an empty list, so callers treat a null id as not found.
     */
    private HyCaseMaterial findInList(List<HyCaseMaterial> list, String id){
        if(id == null) return null;
        if(list == null ||list.size() == 0) return null;
        for(HyCaseMaterial hyCaseMaterial :list){
            if(id.equals(hyCaseMaterial.getId())){
                return hyCaseMaterial;
            }
        }
        return null;
    }
    /**
     * Same linear lookup as findInList, applied to head rows.
     */
    private HyCaseMaterialHead findHeadInList(List<HyCaseMaterialHead> list,String id){
        if(id == null) return null;
        if(list == null ||list.size() == 0) return null;
        for(HyCaseMaterialHead hyCaseMaterialHead :list){
            if(id.equals(hyCaseMaterialHead.getId())){
                return hyCaseMaterialHead;
            }
        }
        return null;
    }

    /**
     * Null-tolerant equality. Two nulls are equal, and otherwise equals is called on the non-null
     * side, so a single null never matches.
     */
    private boolean equalsOrBothNull(Object t1,Object t2){
        if(t1 == null && t2 ==null) return true;
        if(t1 != null){
            return t1.equals(t2);
        }else{
            return t2.equals(t1);
        }
    }
    /**
     * Finds the group whose sub category id, analysis date and hospital all match the material's,
     * with nulls equal to nulls. Both the group's sub category and the material's category must be
     * non-null. Returns null for a null list or material.
     */
    private MaterialGroupVo searchListByGroup(List<MaterialGroupVo> list, HyCaseMaterial hyCase){
        if(list == null || hyCase==null) return null ;
        for (MaterialGroupVo groupVo : list){
            if(equalsOrBothNull(groupVo.getSubCategory().getId(),hyCase.getCategory().getId())
                    && equalsOrBothNull(groupVo.getDate(),hyCase.getAnalysisDate())
                    && equalsOrBothNull(groupVo.getHospital(),hyCase.getAnalysisHospital())
                    ){
                return groupVo;
            }
        }
        return null;
    }

    /**
     * Returns the first package whose top category id equals topCategoryId. Packages with a null
     * top category are skipped, and a null id always gives null.
     */
    private MaterialPackageVo searchListByTopCategory(List<MaterialPackageVo> list, String topCategoryId) {
        if(list == null || topCategoryId == null) return null;
        for (MaterialPackageVo materialPackageVo : list) {
            if(materialPackageVo.getTopCategory() != null && topCategoryId.equals(materialPackageVo.getTopCategory().getId())){
                return  materialPackageVo;
            }
        }
        return null;
    }
}
