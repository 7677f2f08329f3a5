/*
 * Holds a patient's medical, lifestyle and family history as a persisted record. Besides plain
 * accessors, it offers derived readers. These split the comma-joined medical history text, map the
 * allergy code to display text through AllergyHistoryEnum, and gather treatment and family-history
 * flags into label arrays. A flag counts only when it equals 1, and free-text fields are added as
 * entered when non-blank. The array readers return null rather than an empty array when nothing
 * qualifies.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.haoyun.enums.AllergyHistoryEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 病史表
 */
public class HyMedicalHistory extends DataEntity<HyMedicalHistory> {

	private HyPatient patient;
	private String smokeNumber;
	private Integer drinkFrequency;
	private String industry;
	private String medicalHistory;//病史(高血压,心脏病,糖尿病,肝脏病,过敏史),多个用逗号间隔
	private String operatedHistory;
	/**
	 * Numeric code resolved to display text by getAllergyHistoryText; allergyHistoryDescribe holds
	 * separate free text.
	 */
	private Integer allergyHistory;
	/**
	 * Free-text other treatment; getHis appends it verbatim after the three fixed labels when it
	 * is not blank.
	 */
	private String hasOtherTreat;
	private Integer hasIvf;//试管婴儿
    private Integer hasAi;//人工授精
    private Integer hasCnDoctor;//中医治疗
    private String allergyHistoryDescribe;
	private Integer familyHeredityStd;//遗传性疾病史
    private Integer familyTherioma;//恶性肿瘤史
    private String familyOtherIll;

    /**
     * Same splitting rule as the contraception reader: "高血压 , 糖尿病" yields two entries, and an
     * empty string yields one empty element.
     */
    public String[] getMedicalHistoryArray(){
        if(medicalHistory==null) return null;
        return medicalHistory.trim().split("\\s*,\\s*");
    }

    /**
     * Null code gives an empty string; a code that AllergyHistoryEnum.parseStatus maps to no
     * constant gives "未知"; otherwise the enum's text is returned.
     */
    public String getAllergyHistoryText(){
        if(allergyHistory == null){
            return "";
        }
        AllergyHistoryEnum allergyHistoryEnum = AllergyHistoryEnum.parseStatus(allergyHistory);
        if(allergyHistoryEnum == null){
            return "未知";
        }

        return allergyHistoryEnum.getText();
    }

    /**
     * Order is fixed: the hasIvf, hasAi and hasCnDoctor labels come first, each added only for
     * value 1, then hasOtherTreat's text. For example, hasAi=1 with hasOtherTreat "针灸" gives two
     * entries.
     */
    public String[] getHis(){
        List<String> his=null;
        if(hasIvf!=null&&hasIvf==1) {
            if(his==null) his=new ArrayList<String>();
            his.add("试管婴儿");
        }
        if(hasAi!=null&&hasAi==1){
            if(his==null) his=new ArrayList<String>();
            his.add("人工授精");
        }
        if(hasCnDoctor!=null&&hasCnDoctor==1){
            if(his==null) his=new ArrayList<String>();
            his.add("中医治疗");
        }
        // Whitespace-only text is skipped by the trim-length test, so a blank entry never appears
        // in the array.
        if(hasOtherTreat!=null&&hasOtherTreat.trim().length()>0){
            if(his==null) his=new ArrayList<String>();
            his.add(hasOtherTreat);
        }
        // Returns null when nothing matched, not an empty array.
        if(his==null) return null;
        return his.toArray(new String[his.size()]);
    }
    /**
     * Follows the same pattern for family history: two fixed labels for flags equal to 1, then
     * familyOtherIll's text when it is non-blank.
     */
    public String[] getFamilyHis(){
        List<String> his=null;
        if(familyHeredityStd!=null&&familyHeredityStd==1) {
            if(his==null) his=new ArrayList<String>();
            his.add("遗传性病史");
        }
        if(familyTherioma!=null&&familyTherioma==1){
            if(his==null) his=new ArrayList<String>();
            his.add("恶性肿瘤史");
        }
        if(familyOtherIll!=null&&familyOtherIll.trim().length()>0){
            if(his==null) his=new ArrayList<String>();
            his.add(familyOtherIll);
        }
        if(his==null) return null;
        return his.toArray(new String[his.size()]);
    }

	public HyPatient getPatient() {
		return patient;
	}

	public void setPatient(HyPatient patient) {
		this.patient = patient;
	}
	
	public String getSmokeNumber() {
		return smokeNumber;
	}

	public void setSmokeNumber(String smokeNumber) {
		this.smokeNumber = smokeNumber;
	}
	
	public Integer getDrinkFrequency() {
		return drinkFrequency;
	}

	public void setDrinkFrequency(Integer drinkFrequency) {
		this.drinkFrequency = drinkFrequency;
	}
	
	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry == null ? null : industry.trim();
	}
	
	public String getMedicalHistory() {
		return medicalHistory;
	}

	public void setMedicalHistory(String medicalHistory) {
		// This setter, like the other String setters here except setSmokeNumber and
		// setAllergyHistoryDescribe, trims its input and keeps null as null.
		this.medicalHistory = medicalHistory == null ? null : medicalHistory.trim();
	}
	
	public String getOperatedHistory() {
		return operatedHistory;
	}

	public void setOperatedHistory(String operatedHistory) {
		this.operatedHistory = operatedHistory == null ? null : operatedHistory.trim();
	}
	
	public Integer getAllergyHistory() {
		return allergyHistory;
	}

	public void setAllergyHistory(Integer allergyHistory) {
		this.allergyHistory = allergyHistory;
	}

	public Integer getHasIvf() {
		return hasIvf;
	}

	public void setHasIvf(Integer hasIvf) {
		this.hasIvf = hasIvf;
	}

	public Integer getHasAi() {
		return hasAi;
	}

	public void setHasAi(Integer hasAi) {
		this.hasAi = hasAi;
	}

	public Integer getHasCnDoctor() {
		return hasCnDoctor;
	}

	public void setHasCnDoctor(Integer hasCnDoctor) {
		this.hasCnDoctor = hasCnDoctor;
	}

	public String getHasOtherTreat() {
		return hasOtherTreat;
	}

	public void setHasOtherTreat(String hasOtherTreat) {
		this.hasOtherTreat = hasOtherTreat == null ? null : hasOtherTreat.trim();
	}
	
	public Integer getFamilyHeredityStd() {
		return familyHeredityStd;
	}

	public void setFamilyHeredityStd(Integer familyHeredityStd) {
		this.familyHeredityStd = familyHeredityStd;
	}
	
	public Integer getFamilyTherioma() {
		return familyTherioma;
	}

	public void setFamilyTherioma(Integer familyTherioma) {
		this.familyTherioma = familyTherioma;
	}
	
	public String getFamilyOtherIll() {
		return familyOtherIll;
	}

	public void setFamilyOtherIll(String familyOtherIll) {
		this.familyOtherIll = familyOtherIll == null ? null : familyOtherIll.trim();
	}

	public String getAllergyHistoryDescribe() {
		return allergyHistoryDescribe;
	}

	public void setAllergyHistoryDescribe(String allergyHistoryDescribe) {
		this.allergyHistoryDescribe = allergyHistoryDescribe;
	}
}
