/*
 * Adds nothing to DataEntity but a serial version, so all of a menu's data comes from the base
 * class.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 菜单Entity，表 sys_menu
 */
public class Menu extends DataEntity<Menu> {

	private static final long serialVersionUID = 1L;

}
