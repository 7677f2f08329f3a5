/*
 * Contract for a user's assay inspections. It counts them by code, saves in bulk from JSON, saves
 * or updates with every field passed as a String, deletes by id, and pages them by user and code.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyAssayInspectBean;

public interface HyAssayInspectService {

    Integer queryUserHaveInspect(String code, String userId);

    void allSave(String json, String code, String userId);

    void deletePage(String id);

    void save(String hyInspectCode , String inspectRecord , String inspectTime ,String spare1 , String spare2 , String spare3 ,String imageUrl , String userId);

    /**
     * Takes the same arguments as save, with the record id placed first.
     */
    void update(String id , String hyInspectCode , String inspectRecord , String inspectTime ,String spare1 , String spare2 , String spare3 ,String imageUrl , String userId);

    Page<HyAssayInspectBean> queryByUserIdAndCode(Page<HyAssayInspectBean> page, String userId, String code);
}
