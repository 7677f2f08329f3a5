/*
 * Base class for persisted entities, giving them an id, audit fields and a logical-delete flag.
 * preInsert and preUpdate are meant to run before the matching DAO call; they fill in the audit
 * fields from the clock and from the user bound to the current thread in MUserInfo. When no user
 * is bound, only the id and the timestamps are set.
 */
package com.telroza.xiaoerke.common.persistence;

import java.io.Serializable;
import java.util.Date;

import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.sys.entity.User;

/**
 * 数据Entity：主键、创建者/时间、更新者/时间、备注、删除标记
 */
public abstract class DataEntity<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String remarks; // 备注
	protected User createBy; // 创建者
	protected Date createDate; // 创建日期
	protected User updateBy; // 更新者
	protected Date updateDate; // 更新日期
	protected String delFlag = "0"; // 删除标记（0：正常；1：删除）

	public DataEntity() {
	}

	public DataEntity(String id) {
		this.id = id;
	}

	/**
	 * 插入之前执行：没有主键时生成主键，设置创建/更新者为当前用户，创建/更新时间为现在
	 */
	public void preInsert() {
		// A null or whitespace-only id is replaced by IdGen.uuid(); a preset id is kept, so a
		// caller can choose its own key.
		if (id == null || id.trim().length() == 0) {
			id = IdGen.uuid();
		}
		User user = MUserInfo.getUserInfoValue();
		// Outside a request, e.g. on a background thread, no user is bound, and createBy and
		// updateBy keep whatever they already held.
		if (user != null) {
			this.updateBy = user;
			this.createBy = user;
		}
		this.updateDate = new Date();
		// Both fields share one Date, so the create and update times match exactly on insert.
		this.createDate = this.updateDate;
	}

	/**
	 * 更新之前执行：设置更新者为当前用户，更新时间为现在
	 */
	public void preUpdate() {
		User user = MUserInfo.getUserInfoValue();
		// Only the updater and the update time change; createBy and createDate stay as loaded.
		if (user != null) {
			this.updateBy = user;
		}
		this.updateDate = new Date();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public User getCreateBy() {
		return createBy;
	}

	public void setCreateBy(User createBy) {
		this.createBy = createBy;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public User getUpdateBy() {
		return updateBy;
	}

	public void setUpdateBy(User updateBy) {
		this.updateBy = updateBy;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getDelFlag() {
		return delFlag;
	}

	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
}
