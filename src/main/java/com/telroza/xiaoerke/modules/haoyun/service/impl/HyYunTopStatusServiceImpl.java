/*
 * Passes Example-based queries on top-level pregnancy stages straight to HyYunTopStatusDao,
 * returning either entity rows or VO rows. No state is kept beyond the injected DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.HyYunTopStatusVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyYunTopStatusDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunTopStatus;
import com.telroza.xiaoerke.modules.haoyun.example.HyYunTopStatusExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyYunTopStatusService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service实现类
 */
@Service
public class HyYunTopStatusServiceImpl implements HyYunTopStatusService {

    @Autowired
    HyYunTopStatusDao hyYunTopStatusDao;

    /**
     * 动态Example自定义查询
     * @param example
     * @return 阶段表列表
     */
    public List<HyYunTopStatus> findByExample(HyYunTopStatusExample example){
        // The caller builds the criteria; the example is passed to the DAO unchanged.
        return hyYunTopStatusDao.selectByExample(example);
    }

    /**
     * 动态Example自定义查询
     * @param example
     * @return 阶段表列表Vo
     */
    public List<HyYunTopStatusVo> findVoByExample(HyYunTopStatusExample example){
        // Uses the same criteria but the DAO's VO mapping, returning HyYunTopStatusVo rows.
        return hyYunTopStatusDao.selectVoByExample(example);
    }

}
