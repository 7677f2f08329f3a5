/*
 * Middle level of a hospital, department and doctor tree: SelectHospitalVo holds a list of these,
 * and each one holds its doctors.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import java.util.List;

/**
 * 医院-科室-医生选择树中的科室节点
 */
public class SelectDeptVo {

    private String deptId;

    private String deptName;

    private String selected;  // "1"：选中

    /**
     * Child doctor nodes of this department.
     */
    private List<SelectDoctorVo> doctorVoList;

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public List<SelectDoctorVo> getDoctorVoList() {
        return doctorVoList;
    }

    public void setDoctorVoList(List<SelectDoctorVo> doctorVoList) {
        this.doctorVoList = doctorVoList;
    }
}
