/*
 * Lists a doctor's certificate images by zhy id, and saves or updates three image values for that
 * doctor in one call.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorCertificatesImg;

import java.util.List;

public interface HyDoctorCertificatesImgService {

    List<HyDoctorCertificatesImg> queryListByZhyId(String doctorZhyId);

    void saveOrUpdate(String zyzs1, String zyzs2, String zczs, String doctorZhyId);
}
