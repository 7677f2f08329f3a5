/*
 * Declares lookup of a HyDoctorUser by its id or by a doctor user id and user id pair, and saving
 * one.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorUser;

public interface HyDoctorUserService {

    HyDoctorUser queryByDoctorUserIdAndUserId(String doctorUserId, String userId);

    HyDoctorUser queryById(String id);

    void save(HyDoctorUser hyDoctorUser);
}
