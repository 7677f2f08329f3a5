/*
 * Contract to clear a doctor's credential images and to save new ones passed as one string.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

public interface DoctorZHYCredentialsImgService {

    void clearDoctorZHYCredentialsImg(String docotr_id);

    void saveDoctorZHYCredentialsImg(String docotr_id, String imgs);
}
