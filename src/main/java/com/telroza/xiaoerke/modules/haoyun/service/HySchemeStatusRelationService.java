/*
 * Declares one query returning the HySchemeStatusRelation list for a scheme id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeStatusRelation;

import java.util.List;

public interface HySchemeStatusRelationService {

    List<HySchemeStatusRelation> querListBySchemeId(String schemeId);
}
