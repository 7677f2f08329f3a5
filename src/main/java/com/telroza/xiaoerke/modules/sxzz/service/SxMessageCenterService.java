/*
 * Declares paged listing, lookup by id and insertion of message-center entries; insertion returns
 * an SxMessageCenter rather than a count.
 */
package com.telroza.xiaoerke.modules.sxzz.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.sxzz.entity.SxMessageCenter;

public interface SxMessageCenterService {

    Page<SxMessageCenter> findPage(Page<SxMessageCenter> page, SxMessageCenter sxMessageCenter);

    SxMessageCenter addSxMessageCenter(SxMessageCenter sxMessageCenter);

    SxMessageCenter findById(String id);
}
