/*
 * Lists, updates and inserts HySpBroadcastPic rows through MyBatis. The two writes return affected
 * row counts.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HySpBroadcastPic;

import java.util.List;

@MyBatisDao
public interface HySpBroadcastDao {

    List<HySpBroadcastPic> queryBroadcastPicList(String id);

    int updateBroadcastPic(HySpBroadcastPic mHySpBroadcastPic);

    int insertBroadcastPic(HySpBroadcastPic mHySpBroadcastPic);
}
