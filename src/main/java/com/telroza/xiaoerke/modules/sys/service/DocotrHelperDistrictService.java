package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.modules.sys.entity.DocotrHelperDistrict;

/**
 * 医生助手所属院区
 */
public interface DocotrHelperDistrictService {

    /**
     * 医生助手的院区；未分配时为 null
     */
    DocotrHelperDistrict findHelperByUserId(String sysUserId);
}
