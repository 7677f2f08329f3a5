/*
 * Offers the doctor paging and approve/reject steps without a login, taking the helper's user id
 * as a request parameter instead of reading the session. doctor_register branches on the examine
 * value. For "adopt" it runs the same fixed sequence as DHDoctorManageController.adoptAttestation:
 * approve, reload, find or create the user, create the doctor, write back its id, link the
 * hospital and publish the adopt event. For any other value it rejects with no reason and
 * publishes the reject event.
 */
package com.telroza.xiaoerke.modules.haoyun.dhwechat;

import com.telroza.xiaoerke.common.filter.DHMUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineAdoptEvent;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineRejectEvent;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorHospitalRelationService;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.dhmweb_path}/examine")
public class DHExamineController {
    
    @Autowired
    DoctorZHYService doctorZHYService;

    @Autowired
    DoctorInfoService doctorInfoService;

    @Autowired
    DoctorHospitalRelationService doctorHospitalRelationService;

    @Autowired
    UserInfoService userInfoService;

    @NeedNotLogin
    @RequestMapping(value = "/selectDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> selectDoctor(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "pageNo", required = false) String pageNo, @RequestParam(value = "pageSize", required = false) String pageSize, @RequestParam(value = "userId", required = false) String userId){
        // Blank or missing paging values default to page 1 with 10 rows; a non-numeric value makes
        // Integer.parseInt throw.
        if (pageNo == null || pageNo.trim().equals("")) {
            pageNo = "1";
        }
        if (pageSize == null || pageSize.trim().equals("")) {
            pageSize = "10";
        }
        // userId comes straight from the request and may be null; it is passed to findPage
        // unchanged.
        Page<DoctorZHY> page = doctorZHYService.findPage(new Page(Integer.parseInt(pageNo),Integer.parseInt(pageSize)),userId);
        return ResponseMapBuilder.newBuilder().putSuccess().put("page",page).getResult();
    }

    /**
     * 审核医生操作
     * @param request
     * @param response
     * @param examine 操作区分（通过-->adopt  其他-->拒绝）
     * @param doctorId 医生id
     * @param hospitalId 医院id
     * @param doctorHeplerId doctor_helper表的id
     * @param regionName 所在地区
     */
    @NeedNotLogin
    @RequestMapping(value = {"/doctor_register"}, method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String , Object> doctor_register(HttpServletRequest request,HttpServletResponse response, @RequestParam(value = "examine", required = false) String examine,@RequestParam(value = "doctorId", required = false) String doctorId,@RequestParam(value = "hospitalId", required = false) String hospitalId,@RequestParam(value = "doctorHeplerId", required = false) String doctorHeplerId,@RequestParam(value = "regionName", required = false) String regionName){
        // examine must be present, because a null value fails on trim. Only the exact lowercase
        // "adopt" approves, so "Adopt", "reject" or any other text rejects.
        if (examine.trim().equals("adopt")){
            doctorZHYService.adoptDoctorZhy(doctorId);
            DoctorZHY doctorZHY = doctorZHYService.getDetailById(doctorId);
            // Unlike adoptAttestation, mobile and phone are not copied from the login name before
            // the user is saved or packaged.
            User user = userInfoService.getUserByLoginName(doctorZHY.getLoginName());
            if (user == null){
                user = doctorZHYService.saveUserInfo(doctorZHY);//保存医生用户信息数据
            }else {
                user = doctorZHYService.packageUser(user,doctorZHY);
                userInfoService.update(user);
            }
            // The returned doctor id links the doctor_zhy row and the hospital relation; the
            // hospital comes from the request parameter.
            DoctorVo doctorVo = doctorInfoService.saveDoctorInfo(user);//保存医生信息数据
            doctorZHY.setDoctorId(doctorVo.getId());
            doctorZHYService.update(doctorZHY);//更新doctor_zhy表中的数据
            doctorHospitalRelationService.insertDoctorHospitalRelation(doctorVo.getId(),hospitalId,doctorZHY.getDepartment());//保存doctor_hospital_relation表中数据

            // Because the endpoint needs no login, there may be no session helper, and createBy
            // then stays "".
            String createBy = "";
            if (DHMUserInfo.getDHUserInfoValue() != null){
                createBy = DHMUserInfo.getDHUserInfoValue().getId();
            }
            // Same event arguments as adoptAttestation, except that regionName from the request is
            // passed where that method passes null.
            SpringContextHolder.getApplicationContext().publishEvent(new DoctorHeplerExamineAdoptEvent(user,doctorZHY.getInviterSysUserId(),user.getId(),InviteActivityRecord.INVITE_DOCTOR,createBy, InviteActivityRecord.INVITE_STATIC_NEW,doctorId,regionName,hospitalId));
        }else {
            // Rejection here always stores a null reason, then reloads the record so the event
            // carries its state after the rejection.
            doctorZHYService.rejectDoctorZhy(doctorId,null);
            DoctorZHY doctorZHY = doctorZHYService.getDetailById(doctorId);
            SpringContextHolder.getApplicationContext().publishEvent(new DoctorHeplerExamineRejectEvent(doctorZHY));
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }
}
