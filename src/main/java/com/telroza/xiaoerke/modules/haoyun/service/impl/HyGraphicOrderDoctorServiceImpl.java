/*
 * Manages rows linking a graphic order to doctors through the generated mapper: inserting,
 * updating, flagging as deleted, and reading by order or by user. getDoctorIdByUserId builds on
 * selectByUserId to map each doctor to an order. The delete flag that updateStatus writes is what
 * selectByOrderId filters on unless queryAll is true.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.dao.HyGraphicOrderDoctorMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctorExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderDoctorService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyGraphicOrderDoctorServiceImpl implements HyGraphicOrderDoctorService {
	
	@Autowired
	HyGraphicOrderDoctorMapper hyGraphicOrderDoctorMapper;
	/**
	 * Each row is updated on its own with its delFlag replaced; fields left null are not written
	 * by the selective update.
	 */
	public void updateStatus(List<HyGraphicOrderDoctor> list,String delFlag) {
		for (int i=0;i<list.size();i++){
			HyGraphicOrderDoctor temp = list.get(i);
			temp.setDelFlag(delFlag);
			hyGraphicOrderDoctorMapper.updateByPrimaryKeySelective(temp);
		}
	}
	
	public void add(HyGraphicOrderDoctor hyGraphicOrderDoctor) {
		hyGraphicOrderDoctorMapper.insertSelective(hyGraphicOrderDoctor);
	}
	
	@Override
	public List<HyGraphicOrderDoctor> selectByOrderId(String orderid,
			boolean queryAll) {
		HyGraphicOrderDoctorExample example = new HyGraphicOrderDoctorExample();
		HyGraphicOrderDoctorExample.Criteria criteria = example.createCriteria().andOrderIdEqualTo(orderid);
		// Without queryAll, only rows whose delFlag is "0" are returned.
		if(queryAll==false)
		criteria.andDelFlagEqualTo("0");
		List<HyGraphicOrderDoctor> list =  hyGraphicOrderDoctorMapper.selectByExample(example);
		return list;
	}
	
	@Override
	public List<HyGraphicOrderDoctor> selectByUserId(String userid) {
		List<HyGraphicOrderDoctor> list =  hyGraphicOrderDoctorMapper.selectByUserId(userid);
		return list;
	}
	
	public Map<String,String> getDoctorIdByUserId(String userid){
		List<HyGraphicOrderDoctor> list =  selectByUserId(userid);
		Map<String,String> map = new HashMap<String,String>();
		// Keyed by sysDoctorId, so when a user has several rows for one doctor the last one in
		// query order wins; no rows give an empty map, never null.
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				HyGraphicOrderDoctor hyGraphicOrderDoctor = list.get(i);
				map.put(hyGraphicOrderDoctor.getSysDoctorId(), hyGraphicOrderDoctor.getOrderId());
			}
		}
		return map;
	}
	/*
	 * 修改已存在
	 * @see com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderDoctorService#updataById(com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctor)
	 */
	@Override
	public void updataById(HyGraphicOrderDoctor hyGraphicOrderDoctor) {
		hyGraphicOrderDoctorMapper.updateByPrimaryKeySelective(hyGraphicOrderDoctor);
		
	}

}
