/*
 * Turns one CasePackageVo, with its patient, medical-history and gravidity-history sections, into
 * a flat set of LabelVo fields. Each field pairs a fixed Chinese caption with the value as display
 * text. The converting constructor does all the work in one pass: each scalar value is checked for
 * null at both the section and the field level and falls back to an empty string, while the four
 * list-valued entries fall back to an empty ArrayList. The no-argument constructor and the
 * null-argument path leave every field null, so such objects must be filled through the setters
 * before use.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import java.util.ArrayList;
import java.util.Arrays;

public class PatientCaseDetialVo {

    /**
     * Fields are package-private and have no initializer. Only the converting constructor or the
     * setters give them values; otherwise they are null.
     */
    LabelVo name;   // 姓名
    LabelVo idNo;   // 身份证号
    LabelVo patientWeight;   // 体重
    LabelVo patientHeight; //身高
    // 经史信息
    LabelVo periodDays; //  经期
    LabelVo periodIsPainText; //  痛经
    LabelVo periodInterval; //  间隔
    LabelVo periodAmountText; //  经量
    LabelVo periodFirstAge; //  初潮

    /**
     * From smokeNumber on, values come from the medical-history or gravidity-history section
     * rather than the patient section. The constructor shows which section feeds each field.
     */
    LabelVo smokeNumber; //  吸烟
    LabelVo operatedHistory; //手术史
    LabelVo industry;  //从事行业
    LabelVo contraceptionStart;  //避孕开始时间
    LabelVo contraceptionEnd;  //避孕结束时间
    LabelVo artifAbortionTimes;  //人工流产
    LabelVo spontAbortionTimes;  //自然流产
    LabelVo historyHelpPregnant;  //辅助生殖史
    LabelVo historyOaf;  //畸形儿生育史
    LabelVo historyEccyesis;  //异位妊娠史
    LabelVo hasImpotence;  //阳痿
    LabelVo hasProspermia;  //早泄
    LabelVo hasNotEjaculation;  //不射精
    LabelVo hasBackEjaculation;  //逆行射精
    LabelVo marriedTimes;  //结婚信息
    LabelVo childrenCount; // 子女
    LabelVo gravidityTimes;  //怀孕
    LabelVo allergyHistoryText;  //过敏史
    LabelVo allergyHistoryDescribe; //过敏药物描述
    LabelVo drinkFrequency;   // 饮酒
    /**
     * medicalHistoryArray, contraceptionWaysArray, his and familyHis are the only fields whose
     * LabelVo the constructor builds with a list instead of a single string.
     */
    LabelVo medicalHistoryArray; //既往病史
    LabelVo contraceptionWaysArray; //避孕方式名字
    LabelVo his; // 不孕不育治疗史
    LabelVo familyHis; // 家族病史


    public LabelVo getIdNo() {
        return idNo;
    }

    /**
     * The constructor assigns every field through these setters. A subclass that overrides one
     * would change what the constructor stores.
     */
    public void setIdNo(LabelVo idNo) {
        this.idNo = idNo;
    }

    public LabelVo getName() {
        return name;
    }

    public void setName(LabelVo name) {
        this.name = name;
    }

    public LabelVo getPatientWeight() {
        return patientWeight;
    }

    public void setPatientWeight(LabelVo patientWeight) {
        this.patientWeight = patientWeight;
    }

    public LabelVo getPatientHeight() {
        return patientHeight;
    }

    public void setPatientHeight(LabelVo patientHeight) {
        this.patientHeight = patientHeight;
    }

    public LabelVo getPeriodDays() {
        return periodDays;
    }

    public void setPeriodDays(LabelVo periodDays) {
        this.periodDays = periodDays;
    }

    public LabelVo getPeriodIsPainText() {
        return periodIsPainText;
    }

    public void setPeriodIsPainText(LabelVo periodIsPainText) {
        this.periodIsPainText = periodIsPainText;
    }

    public LabelVo getPeriodInterval() {
        return periodInterval;
    }

    public void setPeriodInterval(LabelVo periodInterval) {
        this.periodInterval = periodInterval;
    }

    public LabelVo getPeriodAmountText() {
        return periodAmountText;
    }

    public void setPeriodAmountText(LabelVo periodAmountText) {
        this.periodAmountText = periodAmountText;
    }

    public LabelVo getPeriodFirstAge() {
        return periodFirstAge;
    }

    public void setPeriodFirstAge(LabelVo periodFirstAge) {
        this.periodFirstAge = periodFirstAge;
    }

    public LabelVo getSmokeNumber() {
        return smokeNumber;
    }

    public void setSmokeNumber(LabelVo smokeNumber) {
        this.smokeNumber = smokeNumber;
    }

    public LabelVo getOperatedHistory() {
        return operatedHistory;
    }

    public void setOperatedHistory(LabelVo operatedHistory) {
        this.operatedHistory = operatedHistory;
    }

    public LabelVo getIndustry() {
        return industry;
    }

    public void setIndustry(LabelVo industry) {
        this.industry = industry;
    }

    public LabelVo getContraceptionStart() {
        return contraceptionStart;
    }

    public void setContraceptionStart(LabelVo contraceptionStart) {
        this.contraceptionStart = contraceptionStart;
    }

    public LabelVo getContraceptionEnd() {
        return contraceptionEnd;
    }

    public void setContraceptionEnd(LabelVo contraceptionEnd) {
        this.contraceptionEnd = contraceptionEnd;
    }

    public LabelVo getArtifAbortionTimes() {
        return artifAbortionTimes;
    }

    public void setArtifAbortionTimes(LabelVo artifAbortionTimes) {
        this.artifAbortionTimes = artifAbortionTimes;
    }

    public LabelVo getSpontAbortionTimes() {
        return spontAbortionTimes;
    }

    public void setSpontAbortionTimes(LabelVo spontAbortionTimes) {
        this.spontAbortionTimes = spontAbortionTimes;
    }

    public LabelVo getHistoryHelpPregnant() {
        return historyHelpPregnant;
    }

    public void setHistoryHelpPregnant(LabelVo historyHelpPregnant) {
        this.historyHelpPregnant = historyHelpPregnant;
    }

    public LabelVo getHistoryOaf() {
        return historyOaf;
    }

    public void setHistoryOaf(LabelVo historyOaf) {
        this.historyOaf = historyOaf;
    }

    public LabelVo getHistoryEccyesis() {
        return historyEccyesis;
    }

    public void setHistoryEccyesis(LabelVo historyEccyesis) {
        this.historyEccyesis = historyEccyesis;
    }

    public LabelVo getHasImpotence() {
        return hasImpotence;
    }

    public void setHasImpotence(LabelVo hasImpotence) {
        this.hasImpotence = hasImpotence;
    }

    public LabelVo getHasProspermia() {
        return hasProspermia;
    }

    public void setHasProspermia(LabelVo hasProspermia) {
        this.hasProspermia = hasProspermia;
    }

    public LabelVo getHasNotEjaculation() {
        return hasNotEjaculation;
    }

    public void setHasNotEjaculation(LabelVo hasNotEjaculation) {
        this.hasNotEjaculation = hasNotEjaculation;
    }

    public LabelVo getHasBackEjaculation() {
        return hasBackEjaculation;
    }

    public void setHasBackEjaculation(LabelVo hasBackEjaculation) {
        this.hasBackEjaculation = hasBackEjaculation;
    }

    public LabelVo getMarriedTimes() {
        return marriedTimes;
    }

    public void setMarriedTimes(LabelVo marriedTimes) {
        this.marriedTimes = marriedTimes;
    }

    public LabelVo getChildrenCount() {
        return childrenCount;
    }

    public void setChildrenCount(LabelVo childrenCount) {
        this.childrenCount = childrenCount;
    }

    public LabelVo getGravidityTimes() {
        return gravidityTimes;
    }

    public void setGravidityTimes(LabelVo gravidityTimes) {
        this.gravidityTimes = gravidityTimes;
    }

    public LabelVo getAllergyHistoryText() {
        return allergyHistoryText;
    }

    public void setAllergyHistoryText(LabelVo allergyHistoryText) {
        this.allergyHistoryText = allergyHistoryText;
    }

    public LabelVo getAllergyHistoryDescribe() {
        return allergyHistoryDescribe;
    }

    public void setAllergyHistoryDescribe(LabelVo allergyHistoryDescribe) {
        this.allergyHistoryDescribe = allergyHistoryDescribe;
    }

    public LabelVo getDrinkFrequency() {
        return drinkFrequency;
    }

    public void setDrinkFrequency(LabelVo drinkFrequency) {
        this.drinkFrequency = drinkFrequency;
    }

    public LabelVo getMedicalHistoryArray() {
        return medicalHistoryArray;
    }

    public void setMedicalHistoryArray(LabelVo medicalHistoryArray) {
        this.medicalHistoryArray = medicalHistoryArray;
    }

    public LabelVo getContraceptionWaysArray() {
        return contraceptionWaysArray;
    }

    public void setContraceptionWaysArray(LabelVo contraceptionWaysArray) {
        this.contraceptionWaysArray = contraceptionWaysArray;
    }

    public LabelVo getHis() {
        return his;
    }

    public void setHis(LabelVo his) {
        this.his = his;
    }

    public LabelVo getFamilyHis() {
        return familyHis;
    }

    public void setFamilyHis(LabelVo familyHis) {
        this.familyHis = familyHis;
    }

    /**
     * Leaves every label null. Code using this constructor must set each field it later reads.
     */
    public PatientCaseDetialVo(){

    }

    /**
     * Builds every label from vo. A null vo returns at once, leaving the same all-null state as
     * the no-argument constructor. For a non-null vo, every field gets a non-null LabelVo, even
     * when a whole section is missing.
     */
    public PatientCaseDetialVo(CasePackageVo vo) {
        if (vo == null){
            return;
        }
        // Each scalar label checks the section first and then the field, so a missing patient and
        // a missing name both end as "". Name and ID number are passed as they are, while values
        // from weight onward are turned into text with + "", so a weight of 60 becomes "60".
        setName(new LabelVo("姓名", (vo.getPatient() != null &&  vo.getPatient().getName() != null) ? vo.getPatient().getName()  : ""));
        setIdNo(new LabelVo("身份证号", (vo.getPatient() != null &&  vo.getPatient().getIdNo() != null) ? vo.getPatient().getIdNo()  : ""));
        setPatientWeight(new LabelVo("体重", (vo.getPatient() != null &&  vo.getPatient().getWeight() != null) ? vo.getPatient().getWeight()+""  : ""));
        setPatientHeight(new LabelVo("身高", (vo.getPatient() != null &&  vo.getPatient().getHeight() != null) ? vo.getPatient().getHeight()+""  : ""));
        setPeriodDays(new LabelVo("经期", (vo.getPatient() != null &&  vo.getPatient().getPeriodDays() != null) ? vo.getPatient().getPeriodDays()+""  : ""));
        // The pain field receives the raw value's text, not a looked-up description; a value of 1
        // yields "1". Period amount below works the same way.
        setPeriodIsPainText(new LabelVo("痛经", (vo.getPatient() != null &&  vo.getPatient().getPeriodIsPain() != null) ? vo.getPatient().getPeriodIsPain()+""  : ""));
        setPeriodInterval(new LabelVo("间隔", (vo.getPatient() != null &&  vo.getPatient().getPeriodInterval() != null) ? vo.getPatient().getPeriodInterval()+""  : ""));
        setPeriodAmountText(new LabelVo("经量", (vo.getPatient() != null &&  vo.getPatient().getPeriodAmount() != null) ? vo.getPatient().getPeriodAmount()+""  : ""));
        setPeriodFirstAge(new LabelVo("初潮", (vo.getPatient() != null &&  vo.getPatient().getPeriodFirstAge() != null) ? vo.getPatient().getPeriodFirstAge()+""  : ""));
        // Sources switch to the medical-history section here. Smoking, operation history, industry
        // and the allergy texts are passed without + "", unlike the counts and flags.
        setSmokeNumber(new LabelVo("吸烟", (vo.getMedicalHistory() != null &&  vo.getMedicalHistory().getSmokeNumber() != null) ? vo.getMedicalHistory().getSmokeNumber()  : ""));
        setOperatedHistory(new LabelVo("手术史", (vo.getMedicalHistory() != null &&  vo.getMedicalHistory().getOperatedHistory() != null) ? vo.getMedicalHistory().getOperatedHistory()  : ""));
        // List-valued labels use if/else instead of a ternary. When the section or the array is
        // null, they get a fresh empty ArrayList, so readers of these labels see an empty list,
        // never null. For an array argument, Arrays.asList returns a fixed-size list backed by
        // that array, not a copy.
        if(vo.getMedicalHistory() != null && vo.getMedicalHistory().getMedicalHistoryArray() != null){
            setMedicalHistoryArray(new LabelVo("既往病史", Arrays.asList(vo.getMedicalHistory().getMedicalHistoryArray()) ));
        } else {
            setMedicalHistoryArray(new LabelVo("既往病史", new ArrayList<String>() ));
        }
        setIndustry(new LabelVo("从事行业", (vo.getMedicalHistory() != null &&  vo.getMedicalHistory().getIndustry() != null) ? vo.getMedicalHistory().getIndustry()  : ""));
        // The infertility-treatment history follows the same rule: wrap the value when present,
        // otherwise use an empty list.
        if(vo.getMedicalHistory() != null && vo.getMedicalHistory().getHis() != null) {
            setHis(new LabelVo("不孕不育治疗史", Arrays.asList(vo.getMedicalHistory().getHis())));
        } else {
            setHis(new LabelVo("不孕不育治疗史", new ArrayList<String>()));
        }
        // Gravidity-history counts are turned into text with + "", so married times 2 becomes "2".
        // A missing gravidity section gives "" for each of them, not "0".
        setMarriedTimes(new LabelVo("结婚", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getMarriedTimes() != null) ? vo.getGravidityHistory().getMarriedTimes()  + ""  : ""));
        setChildrenCount(new LabelVo("子女", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getChildrenCount() != null) ? vo.getGravidityHistory().getChildrenCount() + "" : ""));
        setGravidityTimes(new LabelVo("怀孕", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getGravidityTimes() != null) ? vo.getGravidityHistory().getGravidityTimes() + ""  : ""));
        setAllergyHistoryText(new LabelVo("过敏史", (vo.getMedicalHistory() != null &&  vo.getMedicalHistory().getAllergyHistoryText() != null) ? vo.getMedicalHistory().getAllergyHistoryText()  : ""));
        setAllergyHistoryDescribe(new LabelVo("过敏药物", (vo.getMedicalHistory() != null &&  vo.getMedicalHistory().getAllergyHistoryDescribe() != null) ? vo.getMedicalHistory().getAllergyHistoryDescribe()  : ""));
        setDrinkFrequency(new LabelVo("饮酒", (vo.getMedicalHistory() != null &&  vo.getMedicalHistory().getDrinkFrequency() != null) ? vo.getMedicalHistory().getDrinkFrequency() + ""  : ""));
        // Family history reads from the medical-history section and uses the same fallback to an
        // empty list.
        if(vo.getMedicalHistory() != null && vo.getMedicalHistory().getFamilyHis() != null){
            setFamilyHis(new LabelVo("家族病史", Arrays.asList(vo.getMedicalHistory().getFamilyHis())));
        } else {
            setFamilyHis(new LabelVo("家族病史", new ArrayList<String>() ));
        }
        // Contraception methods come from the gravidity-history section, not the medical-history
        // section, and also fall back to an empty list.
        if(vo.getGravidityHistory() != null && vo.getGravidityHistory().getContraceptionWaysArray() != null){
            setContraceptionWaysArray(new LabelVo("避孕方式", Arrays.asList(vo.getGravidityHistory().getContraceptionWaysArray()) ));
        } else {
            setContraceptionWaysArray(new LabelVo("避孕方式", new ArrayList<String>() ));
        }
        // Contraception start and end hold the getTime() result as text, so a value of
        // 1500000000000 becomes "1500000000000", not a formatted date. Start and end are checked
        // separately, so one can be "" while the other has a value.
        setContraceptionStart(new LabelVo("开始时间", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getContraceptionStart() != null) ? vo.getGravidityHistory().getContraceptionStart().getTime() + ""  : ""));
        setContraceptionEnd(new LabelVo("结束时间", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getContraceptionEnd() != null) ? vo.getGravidityHistory().getContraceptionEnd().getTime() + ""  : ""));
        // The remaining entries, including the abortion counts, the pregnancy-history flags and
        // the male ejaculation flags, read from the gravidity-history section. Each follows the
        // same rule: the value's text via + "", or "" when the section or the value is null.
        setArtifAbortionTimes(new LabelVo("人工流产", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getArtifAbortionTimes() != null) ? vo.getGravidityHistory().getArtifAbortionTimes() + ""  : ""));
        setSpontAbortionTimes(new LabelVo("自然流产", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getSpontAbortionTimes() != null) ? vo.getGravidityHistory().getSpontAbortionTimes() + "" : ""));
        setHistoryHelpPregnant(new LabelVo("辅助生殖史", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getHistoryHelpPregnant() != null) ? vo.getGravidityHistory().getHistoryHelpPregnant()  + "" : ""));
        setHistoryOaf(new LabelVo("畸形儿生育史", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getHistoryOaf() != null) ? vo.getGravidityHistory().getHistoryOaf()  + "" : ""));
        setHistoryEccyesis(new LabelVo("异位妊娠史", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getHistoryEccyesis() != null) ? vo.getGravidityHistory().getHistoryEccyesis()  + "" : ""));
        setHasImpotence(new LabelVo("阳痿", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getHasImpotence() != null) ? vo.getGravidityHistory().getHasImpotence()  + "" : ""));
        setHasProspermia(new LabelVo("早泄", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getHasProspermia() != null) ? vo.getGravidityHistory().getHasProspermia()  + "" : ""));
        setHasNotEjaculation(new LabelVo("不射精", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getHasNotEjaculation() != null) ? vo.getGravidityHistory().getHasNotEjaculation()  + "" : ""));
        setHasBackEjaculation(new LabelVo("逆行射精", (vo.getGravidityHistory() != null &&  vo.getGravidityHistory().getHasBackEjaculation() != null) ? vo.getGravidityHistory().getHasBackEjaculation() + "" : ""));
    }
}
