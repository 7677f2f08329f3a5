/*
 * Role entity that adds no fields to what DataEntity already provides.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 角色Entity，表 sys_role
 */
public class Role extends DataEntity<Role> {

	private static final long serialVersionUID = 1L;

}
