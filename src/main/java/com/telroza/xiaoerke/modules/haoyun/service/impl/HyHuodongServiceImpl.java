/*
 * Wraps calls to the remote activity API behind HyHuodongService. Each method builds a string
 * parameter map, posts it through the injected apiInvoker, and throws the exception returned by
 * validateResult when it is not null. Only after that does it map fields of the JSON reply onto
 * view objects. The two findByUserId overloads share one request path, and the shorter one fills
 * zhyrefid with an empty string. apiInvoker must be set through its setter before any query method
 * is called, because every one of them dereferences it.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.HttpRequestUtilBean;
import com.telroza.xiaoerke.common.utils.ApiInvokerException;
import com.telroza.xiaoerke.common.web.ApiInvoker;
import com.telroza.xiaoerke.modules.haoyun.beans.HuodongKjVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HuodongVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HuodongZhyinvitaVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HuodonginvitaVo;
import com.telroza.xiaoerke.modules.haoyun.beans.InviteRecordBeans;
import com.telroza.xiaoerke.modules.haoyun.enums.KjInvitationStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyHuodongService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyHuodongServiceImpl implements HyHuodongService {

    private ApiInvoker apiInvoker;

    public ApiInvoker getApiInvoker() {
        return apiInvoker;
    }

    public void setApiInvoker(ApiInvoker apiInvoker) {
        this.apiInvoker = apiInvoker;
    }

    /**
     * 查询当前用户的助力活动信息
     * @param userid 用户id
     * @param invitaId 邀请码
     */
    @Override
    public HuodongVo findByUserId(String userid, String invitaId) {
        // A null or whitespace-only userid returns null without any remote call.
        if (userid == null || userid.trim().length() <= 0) {
            return null;
        }
        // Delegates with an empty zhyrefid, so callers without such a reference still reach the
        // same endpoint and the same reply mapping.
        HuodongVo huodongVo = findByUserId(userid, invitaId, "");
        return huodongVo;
    }

    /**
     * 查询当前用户的助力活动信息
     * @param userid 用户id
     * @param invitaId 邀请码
     */
    @Override
    public HuodongVo findByUserId(String userid, String invitaId, String zhyrefid) {
        if (userid == null || userid.trim().length() <= 0) {
            return null;
        }
        // invitaId and zhyrefid go into the map unchecked and may be null; only userid is
        // validated.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userid);
        param.put("invitaId", invitaId);
        param.put("zhyrefid", zhyrefid);

        HttpRequestUtilBean result = apiInvoker.post("/kjActivity/huodongInfo.do", param);

        JSONObject jsonObject = result.toJSONObject();

        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }

        // kjBargainNum and kjBargainPrice are read with getInteger, which yields null when the
        // reply lacks the key.
        HuodongVo huodongVo = new HuodongVo();
        huodongVo.setKjBargainNum(jsonObject.getInteger("kjBargainNum"));
        huodongVo.setKjBargainPrice(jsonObject.getInteger("kjBargainPrice"));
        JSONArray huodongKjVos = jsonObject.getJSONArray("huodongKjVos");

        // Each element is converted to a HuodongKjVo and appended to the list the getter returns,
        // so that getter must return a list that can be added to. A missing or empty array leaves
        // the list as a new HuodongVo holds it.
        if (huodongKjVos != null && huodongKjVos.size() > 0) {
            for (int i = 0; i < huodongKjVos.size(); i++) {
                HuodongKjVo vo = huodongKjVos.getObject(i, HuodongKjVo.class);
                huodongVo.getHuodongKjVos().add(vo);
            }
        }

        // Invitation records follow the same pattern: each element becomes a HuodonginvitaVo and
        // is appended, and nothing changes when the array is absent or empty.
        JSONArray huodonginvitaVos = jsonObject.getJSONArray("huodonginvitaVos");
        if (huodonginvitaVos != null && huodonginvitaVos.size() > 0) {
            for (int i = 0; i < huodonginvitaVos.size(); i++) {
                HuodonginvitaVo vo = huodonginvitaVos.getObject(i, HuodonginvitaVo.class);
                huodongVo.getHuodonginvitaVos().add(vo);
            }
        }

        // These records are appended through getHuodongzhyinvitaVos, whose lower-case z differs
        // from the reply key huodongZhyinvitaVos.
        JSONArray huodongZhyinvitaVos = jsonObject.getJSONArray("huodongZhyinvitaVos");
        if (huodongZhyinvitaVos != null && huodongZhyinvitaVos.size() > 0) {
            for (int i = 0; i < huodongZhyinvitaVos.size(); i++) {
                HuodongZhyinvitaVo vo = huodongZhyinvitaVos.getObject(i, HuodongZhyinvitaVo.class);
                huodongVo.getHuodongzhyinvitaVos().add(vo);
            }
        }
        return huodongVo;
    }

    /**
     * 检测砍价活动是否已结束
     * @param userid 用户id
     */
    @Override
    public HuodongVo testingKjEnd(String userid) {
        // Unlike findByUserId, this method does not check userid for null or blank before posting.
        Map<String, String> param = new HashMap<>();
        param.put("userId", userid);
        HttpRequestUtilBean result = apiInvoker.post("/kjActivity/getKJInfo.do", param);

        JSONObject jsonObject = result.toJSONObject();

        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        HuodongVo hvo = new HuodongVo();
        // Any exception while reading bargainPrice, id or status returns null rather than a partly
        // filled HuodongVo. The price is read here as a double, while findByUserId reads
        // kjBargainPrice as an integer.
        try {
            hvo.setKjBargainPrice(jsonObject.getDouble("bargainPrice"));
            hvo.setId(jsonObject.getString("id"));
            // end is set from comparing the reply's status with the value of
            // KjInvitationStatusEnum.END using ==.
            hvo.setEnd(KjInvitationStatusEnum.END.getValue() == jsonObject.getInteger("status"));
            return hvo;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 获取邀请名单
     */
    @Override
    public List<InviteRecordBeans> getInviterListByUserType(String userType, String module) {
        // userType and module are passed through without any checks.
        Map<String, String> param = new HashMap<>();
        param.put("userType", userType);
        param.put("module", module);
        HttpRequestUtilBean result = apiInvoker.post("/kjActivity/getInviterListByUserType.do",param);

        JSONObject jsonObject = result.toJSONObject();
        ApiInvokerException e = apiInvoker.validateResult(jsonObject);
        if (e != null) { // 接口调用返回非成功标示
            throw e;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("inviters");
        // A missing or empty inviters array yields null, not an empty list, so callers must check
        // for null.
        if (jsonArray == null || jsonArray.size() == 0) return null;
        // The array is serialized back to a JSON string and parsed into InviteRecordBeans in one
        // step.
        List<InviteRecordBeans> validRecordList = JSON.parseArray(jsonArray.toJSONString(), InviteRecordBeans.class);
        return validRecordList;
    }


}
