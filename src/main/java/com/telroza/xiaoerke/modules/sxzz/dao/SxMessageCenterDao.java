/*
 * MyBatis mapper for SxMessageCenter records. It offers reads by example, paged or unpaged, and
 * insert; it declares no update or delete.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxMessageCenter;

import java.util.List;

/**
 * 推送Dao
 */
@MyBatisDao
public interface SxMessageCenterDao {

    /**
     * findPage returns one page of matches, while findCondition returns all matches for the same
     * kind of filter.
     */
    Page<SxMessageCenter> findPage(Page<SxMessageCenter> referralPage, SxMessageCenter messageCenter);

    List<SxMessageCenter> findCondition(SxMessageCenter messageCenter);

    int insert(SxMessageCenter messageCenter);
}
