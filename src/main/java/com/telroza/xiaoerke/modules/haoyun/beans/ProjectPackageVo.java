/*
 * Pairs a project code with a list of HyProjectHistory entries. Nothing here checks that the
 * entries belong to that code.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyProjectHistory;

import java.util.List;

public class ProjectPackageVo {
    private String projectCode;
    /**
     * Set and returned as the same reference, with no copy and no default, so it may be null.
     */
    private List<HyProjectHistory> projectHistoryList;

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public List<HyProjectHistory> getProjectHistoryList() {
        return projectHistoryList;
    }

    public void setProjectHistoryList(List<HyProjectHistory> projectHistoryList) {
        this.projectHistoryList = projectHistoryList;
    }
}
