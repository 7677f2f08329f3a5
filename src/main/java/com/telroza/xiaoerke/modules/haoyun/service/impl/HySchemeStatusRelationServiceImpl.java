/*
 * Looks up the status relations of one scheme by building HySchemeStatusRelationExample criteria
 * on the scheme id and passing them to HySchemeStatusRelationDao.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HySchemeStatusRelationDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeStatusRelation;
import com.telroza.xiaoerke.modules.haoyun.example.HySchemeStatusRelationExample;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeStatusRelationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HySchemeStatusRelationServiceImpl implements HySchemeStatusRelationService {

    @Autowired
    HySchemeStatusRelationDao hySchemeStatusRelationDao;

    @Override
    public List<HySchemeStatusRelation> querListBySchemeId(String schemeId) {
        HySchemeStatusRelationExample example=new HySchemeStatusRelationExample();
        example.createCriteria().andHySchemeIdEqualTo(schemeId);
        return hySchemeStatusRelationDao.selectByExample(example);
    }
}
