/*
 * Serves the area tree, with reads taken from the list cached in SXUserUtils. Save and delete run
 * in a write transaction and evict the "areaList" cache entry after the parent class changes the
 * data, so the next findAll reloads the list.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.service.TreeService;
import com.telroza.xiaoerke.modules.sxzz.dao.SXAreaDao;
import com.telroza.xiaoerke.modules.sxzz.utils.SXUserUtils;
import com.telroza.xiaoerke.modules.sys.entity.Area;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly=true)
public class SXAreaService extends TreeService<SXAreaDao, Area> {

	public List<Area> findAll(){
		return SXUserUtils.getAreaList();
	}

	@Override
	@Transactional(readOnly = false)
	public void save(Area area) {
		super.save(area);
		SXUserUtils.removeCache("areaList");
	}

	@Override
	@Transactional(readOnly = false)
	public void delete(Area area) {
		super.delete(area);
		SXUserUtils.removeCache("areaList");
	}

}
