/*
 * Root of the selection tree. Each hospital holds its departments, which hold their doctors, and
 * every level has its own selected flag.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import java.util.List;

/**
 * 医院-科室-医生选择树中的医院节点
 */
public class SelectHospitalVo {

    private String hospitalId;

    private String hospitalName;

    private String selected;  // "1"：选中

    /**
     * Department nodes of this hospital.
     */
    private List<SelectDeptVo> deptVoList;

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public List<SelectDeptVo> getDeptVoList() {
        return deptVoList;
    }

    public void setDeptVoList(List<SelectDeptVo> deptVoList) {
        this.deptVoList = deptVoList;
    }
}
