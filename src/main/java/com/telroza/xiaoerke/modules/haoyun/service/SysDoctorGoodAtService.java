/*
 * Stores a doctor's SysDoctorGoodAt record, inserting or updating in one call, and reads it back
 * by its own id or by doctor id.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.SysDoctorGoodAt;

public interface SysDoctorGoodAtService {

    SysDoctorGoodAt saveOrUpdate(SysDoctorGoodAt record);

    SysDoctorGoodAt findById(String id);

    SysDoctorGoodAt findByDoctorId(String doctorId);
}
