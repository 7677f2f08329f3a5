/*
 * Declares feed message persistence operations for MyBatis: inserts and id-based updates take a
 * FeedsMessageVo; queries, paging, deletion and key-based updates use FeedsMessageCondition.
 */
package com.telroza.xiaoerke.modules.feeds.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageCondition;
import com.telroza.xiaoerke.modules.feeds.entity.FeedsMessageVo;

import java.util.List;

@MyBatisDao
public interface FeedsMessageDao {

    public int insert(FeedsMessageVo record);

    public Page<FeedsMessageCondition> selectByPage(Page<FeedsMessageCondition> page, FeedsMessageCondition record);

    public List<FeedsMessageCondition> selectListByCondition(FeedsMessageCondition record);

    public int deleteByPrimaryKey(String id);

    /**
     * The service looks up an existing message by the user id and from-account set on the
     * condition; null means no match.
     */
    public FeedsMessageCondition selectByUid(FeedsMessageCondition record);

    public int updateByPrimaryKey(FeedsMessageCondition record);

    public int updateById(FeedsMessageVo record);

    public List<FeedsMessageCondition> selectById(FeedsMessageCondition record);
}
