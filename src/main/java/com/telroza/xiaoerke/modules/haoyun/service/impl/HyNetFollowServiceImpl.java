/*
 * Forwards follow-up, invitation and insurance-status requests to the remote follow API through
 * apiInvoker, with one POST of string parameters per method. Each method returns null on a blank
 * key argument before making any call. The two verification-code methods return the raw reply
 * without calling validateResult. Every other method throws the exception validateResult returns
 * when it is not null. The Map-returning methods hand back the reply JSONObject itself, which
 * fastjson implements as a Map. The inviter and department lookups convert the reply's inviter
 * object into an InviteRecord.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.service.HyNetFollowService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class HyNetFollowServiceImpl implements HyNetFollowService {

    /**
     * Injected through setApiInvoker; every request method dereferences it.
     */
    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }


    @Override
    public Map<String, Object> getDoctorZHYVerifyCode(String mobile) {
        if (mobile == null || mobile.trim().length() == 0 ) return null;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        // There is no validateResult call here, so an error reply reaches the caller as a normal
        // map and must be checked there.
        HttpRequestUtilBean result = apiInvoker.post("/follow/getDoctorZHYVerifyCode.do", param);
        JSONObject jsonObject = result.toJSONObject();
        return jsonObject;
    }

    @Override
    public Map<String, Object> validateDoctorZhyVerifyCode(String mobile, String validation_code) {
        if (mobile == null || mobile.trim().length() == 0) return null;
        // Both mobile and validation_code must be non-blank; if either is missing, null is
        // returned without a remote call.
        if (validation_code == null || validation_code.trim().length() == 0) return null;
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        param.put("validation_code", validation_code);
        // As in getDoctorZHYVerifyCode, the reply is returned unchecked, so the caller must read
        // from the map whether the code was accepted.
        HttpRequestUtilBean result = apiInvoker.post("/follow/validateDoctorZhyVerifyCode.do",param);
        JSONObject jsonObject = result.toJSONObject();
        return jsonObject;
    }

    @Override
    public Map<String, Object> getInviteNum(String userId) {
        if (userId == null || userId.trim().length() == 0 ) return null;
        Map<String, String> param = new HashMap<>();
        // The key sent here is user_id, while the activity service in this document sends userId.
        param.put("user_id", userId);
        HttpRequestUtilBean result = apiInvoker.post("/follow/getInviteNum.do",param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        return jsonObject;
    }

    @Override
    public Map<String, Object> updateDoctorInsureStatus(String userId, String status) {
        if (userId == null || userId.trim().length() == 0) return null;
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        // status is sent as given and may be null; only userId is checked.
        param.put("status", status);
        HttpRequestUtilBean result = apiInvoker.post("/follow/updateInsureStatus.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        return jsonObject;
    }

    @Override
    public Map<String, Object> updateDoctorInsureStatusById(String inviteRecordId, String status) {
        if (inviteRecordId == null || inviteRecordId.trim().length() == 0) return null;
        Map<String, String> param = new HashMap<>();
        // Targets one invite record by its id rather than by user, with the same unchecked status.
        param.put("inviteRecordId", inviteRecordId);
        param.put("status", status);
        HttpRequestUtilBean result = apiInvoker.post("/follow/updateDoctorInsureStatusById.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        return jsonObject;
    }

    @Override
    public Map<String, Object> getDoctorInvitePage(String userId, Integer pageNo, Integer pageSize) {
        if (userId == null || userId.trim().length() == 0) return null;
        // A null pageNo becomes 1 and a null pageSize becomes 10, so page 1 of 10 rows is
        // requested when neither is given. Both numbers are sent as decimal strings.
        if (pageNo == null) pageNo = 1;
        if (pageSize == null) pageSize = 10;
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        HttpRequestUtilBean result = apiInvoker.post("/follow/getInvitePage.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        return jsonObject;
    }

    @Override
    public Map<String, Object> getGiveInvitePage(String userId, Integer pageNo, Integer pageSize) {
        if (userId == null || userId.trim().length() == 0) return null;
        // Uses the same defaults as getDoctorInvitePage, page 1 and size 10, for the given-invites
        // endpoint.
        if (pageNo == null) pageNo = 1;
        if (pageSize == null) pageSize = 10;
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize + "");
        HttpRequestUtilBean result = apiInvoker.post("/follow/getGiveInvitePage.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        return jsonObject;
    }

    @Override
    public Map<String, Object> getReceiveInvitePage(String userId) {
        if (userId == null || userId.trim().length() == 0) return null;
        // Unlike the other two paged methods, this one sends no paging values.
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        HttpRequestUtilBean result = apiInvoker.post("/follow/getReceiveInvitePage.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        return jsonObject;
    }

    @Override
    public InviteRecord getInviterByUserId(String userId) {
        // Delegates with a null userType, which is put into the parameter map as a null value.
        return getInviterByUserId(userId, null);
    }

    @Override
    public InviteRecord getInviterByUserId(String userId, String userType) {
        if (userId == null || userId.trim().length() == 0 ) return null;
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("userType", userType);
        HttpRequestUtilBean result = apiInvoker.post("/follow/getInviter.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        // A reply without an inviter object yields null. Otherwise the object is re-serialized and
        // parsed into an InviteRecord.
        JSONObject data = jsonObject.getJSONObject("inviter");
        if (data == null ) return null;
        InviteRecord inviteRecord = JSON.parseObject(data.toJSONString(), InviteRecord.class);
        return inviteRecord;
    }

    @Override
    public InviteRecord getInviterById(String id) {
        if (id == null || id.trim().length() == 0) return null;
        Map<String, String> param = new HashMap<>();
        // The record id is sent under the key id to its own endpoint, but the reply is read from
        // the same inviter key as getInviterByUserId.
        param.put("id", id);
        HttpRequestUtilBean result = apiInvoker.post("/follow/getInviterByInviteId.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        JSONObject data = jsonObject.getJSONObject("inviter");
        if (data == null ) return null;
        InviteRecord inviteRecord = JSON.parseObject(data.toJSONString(), InviteRecord.class);
        return inviteRecord;
    }

    @Override
    public InviteRecord getDepartmentByUids(String belongUid, String spouseUid, String departmentType) {
        // Only belongUid is required; spouseUid and departmentType may be null or blank.
        if (belongUid == null || belongUid.trim().length() == 0) return null;
        Map<String, String> param = new HashMap<>();
        param.put("belongUid", belongUid);
        param.put("spouseUid", spouseUid);
        param.put("departmentType", departmentType);
        HttpRequestUtilBean result = apiInvoker.post("/follow/getDepartmentByUids.do", param);
        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        // The department lookup also reads its result from the inviter key and maps it to an
        // InviteRecord, returning null when that key is absent.
        JSONObject data = jsonObject.getJSONObject("inviter");
        if (data == null ) return null;
        InviteRecord inviteRecord = JSON.parseObject(data.toJSONString(), InviteRecord.class);
        return inviteRecord;
    }
}
