/*
 * Lets a doctor helper list hospitals, page through doctors, view a doctor's certification
 * details, and approve or reject a certification. doctor_list and doctorDetail both build a list
 * of all hospitals, keeping only each one's id and name, for the view. Approval runs in a fixed
 * order: it marks the record approved and reloads it, then finds or creates the system user by
 * login name. It then creates the doctor record, writes that doctor's id back onto the doctor_zhy
 * row, links the doctor to a hospital, and publishes an adopt event. Rejection marks the record
 * and publishes a reject event carrying the reloaded record; both events go through the Spring
 * application context to whichever listeners subscribe.
 */
package com.telroza.xiaoerke.modules.haoyun.dhwechat;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.filter.DHMUserInfo;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorCertificatesImg;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;
import com.telroza.xiaoerke.modules.haoyun.enums.HyDoctorCertificatesImgEnum;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineAdoptEvent;
import com.telroza.xiaoerke.modules.haoyun.event.DoctorHeplerExamineRejectEvent;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorHospitalRelationService;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorCertificatesImgService;
import com.telroza.xiaoerke.modules.sys.entity.Dict;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DictService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.HospitalInfoService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 医生管理
 */
@Controller
@RequestMapping(value = "${haoyun.dhmweb_path}/doctor")
public class DHDoctorManageController {

    @Autowired
    DoctorZHYService doctorZHYService;

    @Autowired
    HospitalInfoService hospitalInfoService;

    @Autowired
    UserInfoService userInfoService;

    @Autowired
    DoctorInfoService doctorInfoService;

    @Autowired
    DoctorHospitalRelationService doctorHospitalRelationService;

    @Autowired
    HyDoctorCertificatesImgService hyDoctorCertificatesImgService;

    @Autowired
    DictService dictService;

    @RequestMapping(value = "/doctor_list", method = {RequestMethod.POST, RequestMethod.GET})
    public String doctor_list(HttpServletRequest request, HttpServletResponse response) {
        //查询可认证的医院列表
        List<HospitalVo> hospitalList = hospitalInfoService.findHospitalList(null);
        // hospitalList is set only when at least one hospital comes back; with a null or empty
        // result the view gets no such attribute.
        if (hospitalList != null && hospitalList.size() > 0){
            List<JSONObject> jsonObjectList = new ArrayList<>();
            for (HospitalVo vo : hospitalList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id",vo.getId());
                jsonObject.put("name",vo.getName());
                jsonObjectList.add(jsonObject);
            }
            request.setAttribute("hospitalList",jsonObjectList);
        }
        return "dhDoctorManage/doctor_authentication_list";
    }

    /**
     * 分页查询当前用户的医生列表
     */
    @RequestMapping(value = {"/doctor_list_page"}, method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> doctor_list_page(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "pageNo", required = false) String pageNo, @RequestParam(value = "pageSize", required = false) String pageSize) {
        // A missing or blank paging parameter defaults to page 1 with 10 rows, e.g. pageNo=" "
        // becomes "1"; a non-numeric value makes Integer.parseInt throw NumberFormatException.
        if (pageNo == null || pageNo.trim().equals("")) {
            pageNo = "1";
        }
        if (pageSize == null || pageSize.trim().equals("")) {
            pageSize = "10";
        }
        // Results are filtered by the id of the helper in DHMUserInfo, so this endpoint needs a
        // session user.
        Page<DoctorZHY> page = doctorZHYService.findPage(new Page(Integer.parseInt(pageNo),Integer.parseInt(pageSize)),DHMUserInfo.getDHUserInfoValue().getId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("page", page).getResult();
    }


    /**
     * 查看医生详情
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/doctorDetail", method = {RequestMethod.POST, RequestMethod.GET})
    public String doctorDetail(HttpServletRequest request, HttpServletResponse response) {

        String doctorId = request.getParameter("doctorId");//医生id(doctor_zhy)

        // A missing or blank doctorId throws the same JURISDICTION_ERROR as a record that does not
        // exist.
        if (doctorId == null || doctorId.trim().equals("")) {
            throw new BusinessException(HaoyunErrors.JURISDICTION_ERROR);
        } else {
            DoctorZHY doctorZHY = null;
            User user = DHMUserInfo.getDHUserInfoValue();
            // Without a session user the page is shown as type "doctor"; with one, the type
            // depends on whether that user invited this doctor.
            if(user == null){
                doctorZHY = doctorZHYService.getDetailById(doctorId);
                if(doctorZHY == null){
                    throw new BusinessException(HaoyunErrors.JURISDICTION_ERROR);
                }
                request.setAttribute("type","doctor");
            }else{
                doctorZHY = doctorZHYService.getDetailById(doctorId);
                if(doctorZHY == null){
                    throw new BusinessException(HaoyunErrors.JURISDICTION_ERROR);
                }
                // Only the inviting helper gets "doctorHepler"; e.g. session id "u1" with inviter
                // "u1" gives doctorHepler, while any other id gives doctor.
                if(!(user.getId().equals(doctorZHY.getInviterSysUserId()))){
                    request.setAttribute("type","doctor");
                }else{
                    request.setAttribute("type","doctorHepler");
                }
            }


            //设置医院
            if (doctorZHY.getHospitalId() != null && doctorZHY.getHospitalId().trim().length() > 0){
                // bxHospital is set only for a non-blank hospital id and may be null if the lookup
                // finds nothing.
                HospitalVo vo = hospitalInfoService.getHospitalById(doctorZHY.getHospitalId());
                request.setAttribute("bxHospital", vo);
            }

            // Builds the same id/name list as doctor_list, so the detail page can offer the
            // hospital choices.
            List<HospitalVo> hospitalList = hospitalInfoService.findHospitalList(null);
            if (hospitalList != null && hospitalList.size() > 0){
                List<JSONObject> jsonObjectList = new ArrayList<>();
                for (HospitalVo vo : hospitalList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id",vo.getId());
                    jsonObject.put("name",vo.getName());
                    jsonObjectList.add(jsonObject);
                }
                request.setAttribute("hospitalList",jsonObjectList);
            }

            List<HyDoctorCertificatesImg> imgList = hyDoctorCertificatesImgService.queryListByZhyId(doctorZHY.getId());
            // A null or empty list is skipped. Each image whose type matches the ZYZJ1, ZYZJ2 or
            // ZSZJ code is exposed as zyzs1, zyzs2 or zczs. A later image of the same type
            // overwrites the earlier one, and other types are ignored.
            if (imgList != null && (imgList == null ? 0 : imgList.size()) > 0) {
                for (HyDoctorCertificatesImg hyDoctorCertificatesImg : imgList) {
                    if (hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ1.getCode()) {
                        request.setAttribute("zyzs1",hyDoctorCertificatesImg.getUrl());
                    }
                    if (hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZYZJ2.getCode()) {
                        request.setAttribute("zyzs2", hyDoctorCertificatesImg.getUrl());
                    }
                    if (hyDoctorCertificatesImg.getType() == HyDoctorCertificatesImgEnum.ZSZJ.getCode()) {
                        request.setAttribute("zczs", hyDoctorCertificatesImg.getUrl());
                    }
                }
            }

            //设置医院
            if (doctorZHY.getHospitalId() != null && !"".equals(doctorZHY.getHospitalId() == null ? "" : doctorZHY.getHospitalId())) {
                HospitalVo hospital = hospitalInfoService.getHospitalById(doctorZHY.getHospitalId());
                doctorZHY.setHospitalName(hospital == null ? doctorZHY.getHospitalId() : hospital.getName());
            }
            //设置科室
            Dict department = dictService.get(doctorZHY.getDepartment());
            // department holds a dictionary key and is overwritten with that entry's label, or
            // left unchanged when no entry exists; after this the record carries the label, not
            // the key.
            doctorZHY.setDepartment(department == null? doctorZHY.getDepartment(): department.getLabel());
            //设置职称
            Dict position = dictService.get(doctorZHY.getPosition());
            // position is resolved the same way as department: the label if a dictionary entry
            // exists, otherwise the original value.
            doctorZHY.setPosition(position == null? doctorZHY.getPosition():position.getLabel());

            request.setAttribute("doctorZHY", doctorZHY);
            return "dhDoctorManage/doctor_authentication_detail";
        }
    }

    /*
    拒绝认证页面
     */
    @RequestMapping(value = {"rejectAttestationPage"}, method = {RequestMethod.POST, RequestMethod.GET})
    public String rejectAttestationPage(HttpServletRequest request, HttpServletResponse response){
        // doctorId is passed to the service unchecked, unlike doctorDetail, and the view receives
        // whatever record comes back.
        String doctorId = request.getParameter("doctorId");//医生id(doctor_zhy)
        DoctorZHY doctorZHY = doctorZHYService.getDetailById(doctorId);
        request.setAttribute("doctorZHY",doctorZHY);
        return "dhDoctorManage/reject_attestatio_page";
    }

    /**
     * 拒绝认证
     *
     * @param request
     * @param response
     * @param doctorId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/rejectAttestation", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> rejectAttestation(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "doctorId", required = false) String doctorId, @RequestParam(value = "reason", required = false) String reason) {
        // Rejects first, then reloads the record so the event carries its state after the
        // rejection, including the reason.
        doctorZHYService.rejectDoctorZhy(doctorId,reason);
        DoctorZHY doctorZHY = doctorZHYService.getDetailById(doctorId);
        SpringContextHolder.getApplicationContext().publishEvent(new DoctorHeplerExamineRejectEvent(doctorZHY));
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 审核通过认证
     *
     * @param request
     * @param response
     * @param doctorId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/adoptAttestation", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> adoptAttestation(HttpServletRequest request, HttpServletResponse response, @RequestParam(value = "doctorId", required = false) String doctorId, @RequestParam(value = "hospitalId", required = false) String hospitalId) {
        // The approved state is written before any user or doctor data is created or updated.
        doctorZHYService.adoptDoctorZhy(doctorId);

        DoctorZHY doctorZHY = doctorZHYService.getDetailById(doctorId);
        // Matching by the doctor's login name decides the branch below: create a new user, or
        // refresh the existing one through packageUser and update.
        User user = userInfoService.getUserByLoginName(doctorZHY.getLoginName());
        //设置字段信息
        if (doctorZHY.getLoginName() != null) {
            String loginName = doctorZHY.getLoginName();
            doctorZHY.setMobile(loginName == null || loginName.trim().equals("") ? null : loginName);
            doctorZHY.setPhone(loginName == null || loginName.trim().equals("") ? null : loginName);
        }

        if (user == null) {
            user = doctorZHYService.saveUserInfo(doctorZHY);//保存医生用户信息数据
        } else {
            user = doctorZHYService.packageUser(user, doctorZHY);
            userInfoService.update(user);
        }

        // The new doctor's id is written onto the doctor_zhy row and saved, which links the two
        // records. The hospital relation uses the hospitalId request parameter together with the
        // record's department.
        DoctorVo doctorVo = doctorInfoService.saveDoctorInfo(user);//保存医生信息数据
        doctorZHY.setDoctorId(doctorVo.getId());
        doctorZHYService.update(doctorZHY);//更新doctor_zhy表中的数据
        doctorHospitalRelationService.insertDoctorHospitalRelation(doctorVo.getId(), hospitalId, doctorZHY.getDepartment());//保存doctor_hospital_relation表中数据

        // createBy stays an empty string when there is no session helper, and the event receives
        // "" in that case.
        String createBy = "";
        if (DHMUserInfo.getDHUserInfoValue() != null) {
            createBy = DHMUserInfo.getDHUserInfoValue().getId();
        }
        // The adopt event gets the user, the inviter id, the user's id, the INVITE_DOCTOR and
        // INVITE_STATIC_NEW constants, createBy, the doctor_zhy id, no region (null) and the
        // chosen hospital id.
        SpringContextHolder.getApplicationContext().publishEvent(new DoctorHeplerExamineAdoptEvent(user, doctorZHY.getInviterSysUserId(), user.getId(), InviteActivityRecord.INVITE_DOCTOR, createBy, InviteActivityRecord.INVITE_STATIC_NEW, doctorId, null,hospitalId));
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }


}
