/*
 * Reads schemes through HySchemeDao using generated example criteria. queryById filters on the id
 * and returns the first row or null. queryList loads every scheme, newest first by create_date,
 * and copies each into a HySchemeBean together with its status relations from
 * HySchemeStatusRelationService.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.HySchemeBean;
import com.telroza.xiaoerke.modules.haoyun.dao.HySchemeDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeStatusRelation;
import com.telroza.xiaoerke.modules.haoyun.example.HySchemeExample;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeStatusRelationService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HySchemeServiceImpl implements HySchemeService {
    @Autowired
    HySchemeDao hySchemeDao;

    @Autowired
    HySchemeStatusRelationService hySchemeStatusRelationService;

    @Override
    public HyScheme queryById(String id) {
        HySchemeExample example = new HySchemeExample();
        example.createCriteria().andIdEqualTo(id);
        List<HyScheme> list = hySchemeDao.selectByExample(example);
        // A null or empty result gives null, and when several rows share the id only the first is
        // returned.
        return (list == null || list.size() == 0)? null : list.get(0);
    }

    @Override
    public List<HySchemeBean> queryList() {
        HySchemeExample hySchemeExample=new HySchemeExample();
        // No criteria are added, so every scheme is returned, sorted newest first on the
        // create_date column.
        hySchemeExample.setOrderByClause(" create_date desc");
        List<HyScheme> list=hySchemeDao.selectByExample(hySchemeExample);
        List<HySchemeBean> result=new ArrayList<HySchemeBean>();
        for(HyScheme hyScheme : list){
            HySchemeBean hySchemeBean=new HySchemeBean();
            // One relation query runs per scheme, so n schemes cost n + 1 queries.
            List<HySchemeStatusRelation> l = hySchemeStatusRelationService.querListBySchemeId(hyScheme.getId());
            hySchemeBean.setRelationList(l);
            hySchemeBean.setId(hyScheme.getId());
            hySchemeBean.setContent(hyScheme.getContent());
            hySchemeBean.setMaxPrice(hyScheme.getMaxPrice());
            hySchemeBean.setMinPrice(hyScheme.getMinPrice());
            hySchemeBean.setPriceDescribe(hyScheme.getPriceDescribe());
            hySchemeBean.setProposalPrice(hyScheme.getProposalPrice());
            hySchemeBean.setTimeDescribe(hyScheme.getTimeDescribe());
            // Only the fields set here reach the bean; the scheme title, for one, is not copied.
            hySchemeBean.setSpare1(hyScheme.getSpare1());
            hySchemeBean.setSpare2(hyScheme.getSpare2());
            hySchemeBean.setSpare3(hyScheme.getSpare3());
            result.add(hySchemeBean);
        }
        return result;
    }
}
