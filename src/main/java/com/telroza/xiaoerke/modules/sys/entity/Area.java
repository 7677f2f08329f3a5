/*
 * Adds nothing to DataEntity but a serial version, so all of an area's data comes from the base
 * class.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 区域Entity，表 sys_area
 */
public class Area extends DataEntity<Area> {

	private static final long serialVersionUID = 1L;

}
