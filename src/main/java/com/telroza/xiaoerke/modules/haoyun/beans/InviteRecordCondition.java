/*
 * Extends the invite record entity with the invitee's id, name and login name and the inviter's
 * name and phone; Lombok generates all accessors.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class InviteRecordCondition extends InviteRecord {

    private String beenInviteUserId; //被邀请人
    private String beenInviteUserName;
    private String beenInviteLoginName;

    private String inviteUserName; //邀请人
    private String inviteUserPhone;
}
