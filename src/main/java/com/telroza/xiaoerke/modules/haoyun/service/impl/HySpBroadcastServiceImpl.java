/*
 * Passes broadcast picture reads, updates and inserts straight to HySpBroadcastDao and adds no
 * checks or changes of its own.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HySpBroadcastDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HySpBroadcastPic;
import com.telroza.xiaoerke.modules.haoyun.service.HySpBroadcastService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HySpBroadcastServiceImpl  implements HySpBroadcastService {

    @Autowired
    HySpBroadcastDao hySpBroadcastDao;

    @Override
    public List<HySpBroadcastPic> queryBroadcastPicList(String location) {
        List<HySpBroadcastPic> broadcastPicList = hySpBroadcastDao.queryBroadcastPicList(location);
        return broadcastPicList;
    }

    @Override
    public int updateBroadcastPic(HySpBroadcastPic hySpBroadcastPic) {
        return hySpBroadcastDao.updateBroadcastPic(hySpBroadcastPic);
    }

    @Override
    public int insertBroadcastPic(HySpBroadcastPic hySpBroadcastPic) {
        return hySpBroadcastDao.insertBroadcastPic(hySpBroadcastPic);
    }
}
