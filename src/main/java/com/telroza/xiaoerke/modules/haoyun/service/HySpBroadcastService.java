/*
 * Declares HySpBroadcastPic access: a list filtered by a location string, plus update and insert
 * calls that each return an int.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HySpBroadcastPic;

import java.util.List;

public interface HySpBroadcastService {

    List<HySpBroadcastPic> queryBroadcastPicList(String location);

    int updateBroadcastPic(HySpBroadcastPic hySpBroadcastPic);

    int insertBroadcastPic(HySpBroadcastPic hySpBroadcastPic);
}
