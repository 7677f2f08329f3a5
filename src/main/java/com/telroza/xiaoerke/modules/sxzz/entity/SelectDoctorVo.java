/*
 * Leaf of the selection tree, listed in SelectDeptVo.doctorVoList; a "1" in selected marks the
 * doctor as chosen.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

/**
 * 医院-科室-医生选择树中的医生节点
 */
public class SelectDoctorVo {

    private String doctorId;

    private String doctorName;

    private String selected;  // "1"：选中

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
