package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.KjInvitation;
import com.telroza.xiaoerke.modules.haoyun.enums.KjHuoDongEnum;

public interface KjInvitationService {

    void save(KjInvitation kjInvitation);

    /**
     * Takes a user id and an activity id. Lookup by invitation id is selectByInvitationId.
     */
    KjInvitation selectById(String userId, String kjActivityId);

    KjInvitation selectByInvitationId(String invitationId);

    KjHuoDongEnum checkInvalid(KjInvitation kjInvitation);

    void update(KjInvitation kjInvitation);

    /**
     * Like selectById, but first ends a running invitation that has timed out or is finished.
     */
    KjInvitation selectKjById(String kjActivityId, String userId);
}
