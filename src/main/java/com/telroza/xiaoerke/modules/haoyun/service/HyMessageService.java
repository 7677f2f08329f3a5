/*
 * Declares HyMessage persistence: a paged HyMessageVo query and an unpaged one, both filtered by a
 * HyMessageExample, plus delete by id, save and update, each returning a boolean.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyMessageVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMessage;
import com.telroza.xiaoerke.modules.haoyun.example.HyMessageExample;

import java.util.List;

public interface HyMessageService {

    Page<HyMessageVo> findByPage(Page<HyMessageVo> page, HyMessageExample example);

    List<HyMessageVo> findVoByExample(HyMessageExample example);

    boolean deleteById(String id);

    boolean save(HyMessage record);

    boolean update(HyMessage record);
}
