/*
 * Lists inspection items from the DAO and wraps caller-supplied items into beans marked with
 * whether a given user has each one. queryList supplies the items, and queryUserHaveInspect
 * enriches a list by asking HyAssayInspectService once per item code.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyInspectDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspectBean;
import com.telroza.xiaoerke.modules.haoyun.example.HyInspectExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyAssayInspectService;
import com.telroza.xiaoerke.modules.haoyun.service.HyInspectService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 检查 查询service实现类
 */
@Service
public class HyInspectServiceImpl implements HyInspectService {
    @Autowired
    HyInspectDao hyInspectDao;

    @Autowired
    HyAssayInspectService hyAssayInspectService;

    @Override
    public List<HyInspectBean> queryUserHaveInspect(List<HyInspect> list, String userId) {
        // A null or empty input yields null, not an empty list.
        if (list == null || list.size() == 0) return null;
        List<HyInspectBean> beanList = new ArrayList<HyInspectBean>();
        for (HyInspect hyInspect : list) {
            HyInspectBean hyInspectBean = new HyInspectBean();
    /*-----------------封装属性---------------------*/
            hyInspectBean.setId(hyInspect.getId());
            hyInspectBean.setCode(hyInspect.getCode());
            hyInspectBean.setName(hyInspect.getName());
            // One service call per item, by the item's code and the given user.
            hyInspectBean.setUserHaveInspect(hyAssayInspectService.queryUserHaveInspect(hyInspect.getCode(),
                    userId));
            beanList.add(hyInspectBean);
        }
        return beanList;
    }

    @Override
    public List<HyInspect> queryList() {
        HyInspectExample example = new HyInspectExample();
        // Newest items first by create_date.
        example.setOrderByClause(" create_date desc");
        return hyInspectDao.selectByExample(example);
    }
}
