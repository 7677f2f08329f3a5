/*
 * Looks up pregnancy sub-stages. For one user, it reads the user's status record through
 * HyUserYunStatusService and uses that record's statusId as the primary key into the sub-stage
 * table. For lists, it builds Example criteria on the top-level status id or returns every row.
 * Each query delegates to HyYunSubStatusDao.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.HyYunSubStatusVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyYunSubStatusDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserYunStatus;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.example.HyYunSubStatusExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserYunStatusService;
import com.telroza.xiaoerke.modules.haoyun.service.HyYunSubStatusService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *新怀孕二级阶段
 */
@Service
public class HyYunSubStatusServiceImpl implements HyYunSubStatusService {

    @Autowired
    HyYunSubStatusDao hyYunSubStatusDao;
    @Autowired
    HyUserYunStatusService hyUserYunStatusService;

    /**
     *
     * @param userId 用户ID
     * @return HyYunSubStatus
     */
    @Override
    public HyYunSubStatus queryStatusByUserId(String userId){
        // A null, empty or whitespace-only userId returns null without querying.
        if(userId==null || userId.trim().equals("")) {
            return null;
        }

        HyUserYunStatus status = hyUserYunStatusService.queryHyUserYunStatusByUserId(userId);
        if(status==null){
            return null;
        }
        // The user's statusId is used directly as the sub-stage primary key; a user with no status
        // record gets null from the check above.
        return hyYunSubStatusDao.selectByPrimaryKey(status.getStatusId());
    }

    /**
     * 查询所有阶段
     */
    public List<HyYunSubStatus> queryAllList(){
        // Delegates to the DAO's own queryAllList statement, with no criteria built here.
        List<HyYunSubStatus> list = hyYunSubStatusDao.queryAllList();
        return list;
    }

    /**
     *按照条件查询二级阶段
     */
    public List<HyYunSubStatus> queryStatusList(){
        HyYunSubStatusExample example = new HyYunSubStatusExample();
        // createCriteria plus or() gives two OR-ed criteria, so rows whose topStatusId is "1" or
        // "3" are returned.
        example.createCriteria().andTopStatusIdEqualTo("1");
        example.or().andTopStatusIdEqualTo("3");
        return findByExample(example);
    }
    /**
     *按照条件查询二级阶段
     */
    public List<HyYunSubStatus> queryStatusSGList(){
        HyYunSubStatusExample example = new HyYunSubStatusExample();
        // A single criterion restricts rows to topStatusId "2".
        example.createCriteria().andTopStatusIdEqualTo("2");
        return findByExample(example);
    }

    /**
     * 动态Example自定义查询
     * @param example
     * @return 阶段表列表
     */
    public List<HyYunSubStatus> findByExample(HyYunSubStatusExample example){
        return hyYunSubStatusDao.selectByExample(example);
    }

    /**
     * 动态Example自定义查询
     * @param example
     * @return 阶段表列表Vo
     */
    public List<HyYunSubStatusVo> findVoByExample(HyYunSubStatusExample example){
        // Same criteria as findByExample, but uses the DAO's VO select, which maps rows to
        // HyYunSubStatusVo.
        return hyYunSubStatusDao.selectVoByExample(example);
    }
}
