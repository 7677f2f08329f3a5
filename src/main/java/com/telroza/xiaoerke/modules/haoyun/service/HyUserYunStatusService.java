/*
 * Declares lookup of the HyUserYunStatus entity, or its HyUserYunStatusVo form, by user id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HyUserYunStatusVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserYunStatus;

public interface HyUserYunStatusService {

    HyUserYunStatus queryHyUserYunStatusByUserId(String userId);

    HyUserYunStatusVo queryHyUserYunStatusVo(String userId);
}
