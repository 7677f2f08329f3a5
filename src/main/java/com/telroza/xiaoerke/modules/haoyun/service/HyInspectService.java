/*
 * Declares a full HyInspect list query, and a call that turns a given HyInspect list for one user
 * id into HyInspectBean results.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyInspect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspectBean;

import java.util.List;

public interface HyInspectService {

    List<HyInspectBean> queryUserHaveInspect(List<HyInspect> list, String userId);

    List<HyInspect> queryList();
}
