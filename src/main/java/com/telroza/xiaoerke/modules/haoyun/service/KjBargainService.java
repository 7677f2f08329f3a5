/*
 * Declares saving a bargain record and loading one by openId or by its own id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.KjBargain;

public interface KjBargainService {

    void save(KjBargain kjBargain);

    KjBargain selectByOpenId(String openId);

    KjBargain selectById(String kjBargainId);
}
