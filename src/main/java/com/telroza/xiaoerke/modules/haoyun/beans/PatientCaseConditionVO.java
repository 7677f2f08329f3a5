/*
 * Holds six lists of Dict entries, one for each option set the case query needs: period amount,
 * drinking, smoking count, contraception names, industry and contraception methods. Each list is
 * set and read through its own getter and setter pair, with no logic in between, and nothing ties
 * the lists to one another.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.sys.entity.Dict;

import java.util.List;

/**
 * 病历查询条件相应Vo
 */
public class PatientCaseConditionVO {
    /**
     * These fields are package-private and have no initializer, so each list stays null until its
     * setter runs. Callers must therefore handle null as well as an empty list.
     */
    List<Dict> periodAmountList ;// 经量
    List<Dict> drinkFrequencyList ;// 饮酒
    List<Dict> smokeNumberList ;// 吸烟数量
    List<Dict> contraceptionNameList ;// 采用指标
    List<Dict> industryList ;// 从事行业
    List<Dict> contraceptionWaysList ;// 避孕方式

    public List<Dict> getPeriodAmountList() {
        return periodAmountList;
    }

    public void setPeriodAmountList(List<Dict> periodAmountList) {
        this.periodAmountList = periodAmountList;
    }

    public List<Dict> getDrinkFrequencyList() {
        return drinkFrequencyList;
    }

    public void setDrinkFrequencyList(List<Dict> drinkFrequencyList) {
        this.drinkFrequencyList = drinkFrequencyList;
    }

    public List<Dict> getSmokeNumberList() {
        return smokeNumberList;
    }

    public void setSmokeNumberList(List<Dict> smokeNumberList) {
        this.smokeNumberList = smokeNumberList;
    }

    public List<Dict> getContraceptionNameList() {
        return contraceptionNameList;
    }

    public void setContraceptionNameList(List<Dict> contraceptionNameList) {
        this.contraceptionNameList = contraceptionNameList;
    }

    public List<Dict> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(List<Dict> industryList) {
        this.industryList = industryList;
    }

    public List<Dict> getContraceptionWaysList() {
        return contraceptionWaysList;
    }

    public void setContraceptionWaysList(List<Dict> contraceptionWaysList) {
        this.contraceptionWaysList = contraceptionWaysList;
    }
}
