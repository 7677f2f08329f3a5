/*
 * Contract for article purchase records: query by example, fetch by id, and save or update, with
 * each write reporting its result as a boolean.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleBuyExample;

import java.util.List;

public interface HyArticleBuyService {

    List<HyArticleBuy> selectByExample(HyArticleBuyExample example);

    boolean save(HyArticleBuy record);

    boolean update(HyArticleBuy record);

    HyArticleBuy findById(String id);
}
