/*
 * Lists doctors that have telereference sources. For entries whose type equals the VIP resource
 * enum value, the minimum price is replaced with the order price from the system properties
 * divided by 100. Other entries keep the price the DAO returned.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorByTelereferenceSourceVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyTelereferenceSourceDao;
import com.telroza.xiaoerke.modules.haoyun.enums.ConsultionSourceTypeEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyTelereferenceSourceService;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyTelereferenceSourceServiceImpl implements HyTelereferenceSourceService {

    @Autowired
    private HyTelereferenceSourceDao hyTelereferenceSourceDao;

    @Autowired
    private SysPropertyServiceImpl sysPropertyService;


    @Override
    public List<HyDoctorByTelereferenceSourceVo> findListByCondition(HyDoctorByTelereferenceSourceCondition condition) {
        List<HyDoctorByTelereferenceSourceVo> voList = hyTelereferenceSourceDao.findListByCondition(condition);
        if(voList !=null && voList.size()>0){
            for (HyDoctorByTelereferenceSourceVo vo : voList) {
                if(vo.getType()== ConsultionSourceTypeEnum.VIP_RESOURCE.getValue()){
                    // The system property is fetched again for each VIP entry inside the loop.
                    SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
                    // Dividing by 100f forces floating-point division, so 2990 becomes 29.9 rather
                    // than being truncated.
                    Float price = sysPropertyVoWithBLOBsVo.getOrderPrice() / 100f;
                    vo.setMinPrice(price);
                }
            }
        }
        return voList;
    }
}
