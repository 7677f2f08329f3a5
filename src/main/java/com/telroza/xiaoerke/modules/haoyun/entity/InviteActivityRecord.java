/*
 * Records one invitation event as a persisted row: an activity code, the inviting and invited IDs,
 * the time of the invite and a spare text column. The static strings are code values for this
 * record type.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.util.Date;

public class InviteActivityRecord extends DataEntity {

	/**
	 * Code value for a doctor-invite activity; the two below mark new versus old doctors. They are
	 * public and not final, so any code can reassign them.
	 */
	public static String INVITE_DOCTOR = "invite_doctor";
	public static String INVITE_STATIC_NEW = "new_doctor";
	public static String INVITE_STATIC_OLD = "old_doctor";

	private String code;
	private String inviteId;
	private String beenInviteId;
	private Date inviteTime;
	/**
	 * Extra column with no meaning given in this class; it is stored and returned unchanged.
	 */
	private String spare1;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getInviteId() {
		return inviteId;
	}

	public void setInviteId(String inviteId) {
		this.inviteId = inviteId;
	}

	public String getBeenInviteId() {
		return beenInviteId;
	}

	public void setBeenInviteId(String beenInviteId) {
		this.beenInviteId = beenInviteId;
	}

	public Date getInviteTime() {
		return inviteTime;
	}

	public void setInviteTime(Date inviteTime) {
		this.inviteTime = inviteTime;
	}

	public String getSpare1() {
		return spare1;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

}
