/*
 * Contract for patient case materials. It loads and formats materials for one patient, or for a
 * couple through FamilyPatient, replaces a patient's materials from entities or JSON value
 * objects, and pages cases grouped by creator.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.CaseMaterialJsonVo;
import com.telroza.xiaoerke.modules.haoyun.beans.CasePackageVo;
import com.telroza.xiaoerke.modules.haoyun.beans.FamilyPatient;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseGroupByCreator;
import com.telroza.xiaoerke.modules.haoyun.beans.HyCaseMaterialCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.MaterialGroupVo;
import com.telroza.xiaoerke.modules.haoyun.beans.MaterialPackageVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterial;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseMaterialHead;
import com.telroza.xiaoerke.modules.haoyun.entity.HyCaseTopCategory;

import java.util.List;

public interface HyCaseMaterialService {

    /**
     * maleId and femaleId name the two patients. showAllCategory is passed as a String, not a
     * boolean, here and in findFamilyCase.
     */
    FamilyPatient<List<MaterialPackageVo>> findFamilyMaterial(String maleId, String femaleId,String showAllCategory);

    Boolean updateCaseMaterialsByJsonVoList(String patientId, String userId, List<CaseMaterialJsonVo> caseMaterialJsonVos);

    Boolean updateCaseMaterials(String patientId, String userId, List<HyCaseMaterial> newCaseMaterials);

    CasePackageVo findHistoryWithoutCase(String patientId);

    FamilyPatient<CasePackageVo> findFamilyCase(String maleId, String femaleId,String showAllCategory);

    List<MaterialPackageVo> formatMaterialPackage(List<HyCaseMaterial> list);

    List<MaterialPackageVo> formatMaterialPackageWithAllCategory(List<HyCaseMaterial> list,HyCaseTopCategory condition);

    List<MaterialGroupVo> getMaterialsGroup(String patientId);

    List<HyCaseMaterialHead> getCaseMaterialList(String patientId);

    /**
     * Takes the head rows and the material rows as separate lists, together with the patient id
     * and the operator id.
     */
    void updateMaterialsByPatientId(List<HyCaseMaterialHead> headList, List<HyCaseMaterial> list,String patientId,String operatorId);

    /**
     * Both paged searches take a Page of HyCaseMaterial but return a Page of HyCaseGroupByCreator,
     * so the page passed in and the page returned have different element types.
     */
    Page<HyCaseGroupByCreator> findWithCreateInfo(Page<HyCaseMaterial> page, HyCaseMaterialCondition condition);

    Page<HyCaseGroupByCreator> findCasesWithCreateInfo(Page<HyCaseMaterial> page, String idNo ,Integer sex);
}
