/*
 * Declares case-material queries that return materials grouped as SxMaterialGroupVo, an update of
 * a list of materials under a parent and patient, and a lookup of case names from two string keys.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.modules.sxzz.beans.SxMaterialGroupVo;
import com.telroza.xiaoerke.modules.sxzz.entity.SxCaseMaterial;
import com.telroza.xiaoerke.modules.sxzz.entity.SxSysUserInfo;

import java.util.List;

public interface SxCaseMaterialService {

    List<SxMaterialGroupVo> getMaterialsGroup(String patientId, String caseId, SxSysUserInfo sxSysUserInfo);

    void updateMaterialsByPatientId(List<SxCaseMaterial> sxCaseMaterials, String parentId, String patientId);

    List<SxMaterialGroupVo> getUserInspectionItem(String userId);

    List<String> getCaseNames(String first, String second);
}
