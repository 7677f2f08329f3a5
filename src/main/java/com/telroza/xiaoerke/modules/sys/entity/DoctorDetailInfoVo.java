/*
 * Serves as the doctor record returned by DoctorDao.findDoctorByUserId, adding the doctor's name,
 * first-level department and head picture address to DoctorVo.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 医生详细信息
 */
public class DoctorDetailInfoVo extends DoctorVo {

    private String doctorName;  // 医生姓名
    /**
     * The underscore carries into getDepartment_level1 and setDepartment_level1, so any property
     * name that refers to this field has to keep it.
     */
    private String department_level1;  // 一级科室
    private String headPic;  // 头像地址

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDepartment_level1() {
        return department_level1;
    }

    public void setDepartment_level1(String department_level1) {
        this.department_level1 = department_level1;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
