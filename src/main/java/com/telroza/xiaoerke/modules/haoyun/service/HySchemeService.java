/*
 * Declares a HyScheme lookup by id and a no-argument list query that returns HySchemeBean objects
 * rather than entities.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.beans.HySchemeBean;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;

import java.util.List;

public interface HySchemeService {

    HyScheme queryById(String id);

    List<HySchemeBean> queryList();
}
