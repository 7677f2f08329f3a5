/*
 * Converts in both directions between a json-lib JSONObject and a DoctorInfoCookie for the
 * GetUserObjectTypeInterface contract. getUser reads seven named keys. getUserJsonObject writes
 * the same seven keys plus a header entry built from the full photo, and getUser never reads that
 * entry back, so a round trip drops it.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.GetUserObjectTypeInterface;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorInfoCookie;

import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

@Service
public class DoctorZHYPackageInterface implements GetUserObjectTypeInterface {
    public Object getUser(JSONObject json) {
        DoctorInfoCookie doctor = new DoctorInfoCookie();
        // Each value is cast to String, so a key that holds any other JSON type fails with a
        // ClassCastException.
        doctor.setId((String) json.get("id"));
        doctor.setName((String) json.get("name"));
        doctor.setMobile((String) json.get("mobile"));
        doctor.setPhoto((String) json.get("photo"));
        doctor.setBuckter((String) json.get("buckter"));
        doctor.setUserType((String) json.get("userType"));
        doctor.setZhyDoctorId((String) json.get("zhyDoctorId"));
        return doctor;
    }

    public JSONObject getUserJsonObject(Object o) {
        DoctorInfoCookie doctor = (DoctorInfoCookie) o;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", doctor.getId() == null ? null : doctor.getId());
        jsonObject.put("name", doctor.getName() == null ? null : doctor.getName());
        jsonObject.put("mobile", doctor.getMobile() == null ? null : doctor.getMobile());
        jsonObject.put("photo", doctor.getPhoto() == null ? null : doctor.getPhoto());
        jsonObject.put("buckter", doctor.getBuckter() == null ? null : doctor.getBuckter());
        // The fixed suffix is appended only when a full photo is present; otherwise header is put
        // as null.
        jsonObject.put("header", doctor.getFullPhoto() == null ? null : doctor.getFullPhoto() + "-dmax232");
        jsonObject.put("userType", doctor.getUserType() == null ? null : doctor.getUserType());
        jsonObject.put("zhyDoctorId", doctor.getZhyDoctorId() == null ? null : doctor.getZhyDoctorId());
        return jsonObject;
    }
}
