/*
 * Lets the signed-in doctor read their own profile and turn picture-and-text consultation on or
 * off, keyed by SpDoctorInfo.getUserId().
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.doctorsp_path}/doctor")
public class DSpDoctorController {
    @Autowired
    DoctorInfoService doctorInfoService;

    /*
     * 获取医生基本信息
     * */
    @ResponseBody
    @RequestMapping(value = "/doctorInfo",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> doctorInfo() {
        // Looks up the details by the session user's id, so the caller cannot ask for another
        // doctor.
        DoctorVo doctorVo=doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("doctorVo",doctorVo).getResult();
    }

    /*
     *
     * 更新医生信息
     *
     * */
    @ResponseBody
    @RequestMapping(value = "/updateInfo",method = {RequestMethod.POST,RequestMethod.GET})
    public Map<String,Object> updateInfo(@RequestParam(required = false,value = "openGraphicOrder")Boolean openGraphicOrder) {
        // The new DoctorVo carries only sysUserId and the consult flag when it is passed to the
        // update.
        DoctorVo doctorVo = new DoctorVo();
        doctorVo.setSysUserId(SpDoctorInfo.getUserId());
        // true stores 0; false or an absent parameter stores 1, so leaving the parameter out is
        // the same as sending false.
        if(openGraphicOrder != null && openGraphicOrder ){
            //接单
            doctorVo.setIsConsultGraphic(0);
        }else{
            doctorVo.setIsConsultGraphic(1);
        }
        doctorInfoService.updateDoctorInfoBySysUserId(doctorVo);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }
}
