/*
 * One endpoint, reachable without login, records an invite relation between two user ids. It reads
 * the logged-in doctor, if there is one, from DMUserInfo to fill the record's creator. It then
 * delegates the write to InviteActivityRecordService with fixed invite status and type constants.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.filter.DMUserInfo;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteActivityRecord;
import com.telroza.xiaoerke.modules.haoyun.service.InviteActivityRecordService;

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
@RequestMapping(value = "${haoyun.mapi_path}/invite")
public class HyInviteController {
    @Autowired
    InviteActivityRecordService inviteActivityRecordService;

    @NeedNotLogin
    @ResponseBody
    @RequestMapping(value = "/bindDoctorAndDoctorHeplerRelation", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> bindDoctorAndDoctorHeplerRelation(HttpServletRequest request, HttpServletResponse response,
                                                            @RequestParam(required = false, value = "userId") String userId,
                                                            @RequestParam(required = false, value = "beenUserId") String beenUserId) {

        // This stays empty when no doctor is in the session, so the record is then written with a
        // blank creator.
        String createBy = "";
        // Missing or blank ids return success without writing anything, so callers cannot tell a
        // skipped bind from a performed one.
        if(userId==null || userId.trim().equals("")){
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        if(beenUserId==null || beenUserId.trim().equals("")){
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        // The cast requires that the stored doctor info is a DoctorInfoCookie; its id becomes the
        // creator.
        if(DMUserInfo.getDoctorInfo()!=null){
            DoctorInfoCookie doctorInfoCookie = (DoctorInfoCookie)DMUserInfo.getDoctorInfo();
            createBy = doctorInfoCookie.getId();
        }
        // Both ids are passed in request order together with the INVITE_STATIC_OLD status and
        // INVITE_DOCTOR type constants; how they are stored is decided by the service.
        inviteActivityRecordService.bindDoctorAndDoctorHeplerRelation(userId,beenUserId,
                InviteActivityRecord.INVITE_STATIC_OLD,createBy,InviteActivityRecord.INVITE_DOCTOR);
        Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
        return result;

    }

}
