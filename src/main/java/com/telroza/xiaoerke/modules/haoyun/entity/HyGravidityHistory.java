/*
 * Holds a patient's pregnancy and contraception history, plus fertility-related yes/no flags for
 * both partners, as a persisted record. Plain getters and setters carry the raw values. Three
 * derived readers turn stored values into display arrays: the comma-joined contraception text
 * becomes a split array, and the Integer flags become lists of fixed Chinese labels. A flag counts
 * only when it equals 1, and each reader returns null rather than an empty array when nothing
 * qualifies, so callers must null-check.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 孕产期史表
 */
public class HyGravidityHistory extends DataEntity<HyGravidityHistory> {

	/**
	 * Owning patient record; this class only holds the reference and does not load or check it.
	 */
	private HyPatient patient;
	private Integer marriedTimes;//结婚次数
	private Integer gravidityTimes;//怀孕次数
	private Integer childrenCount;//子女个数
	private Integer spontAbortionTimes;//自然流产次数
	private Integer artifAbortionTimes;//人工流产次数
	private Date contraceptionStart;//避孕起始时间
	private Date contraceptionEnd;//停止避孕时间
	/**
	 * Kept as one comma-joined string; setContraceptionWays trims it and getContraceptionWaysArray
	 * splits it back into entries.
	 */
	private String contraceptionWays;//避孕方式(多个用逗号连接)
	/**
	 * This flag and the others down to hasBackEjaculation count as present only when equal to 1;
	 * null, 0 or any other number is skipped by getFemaleHis or getMaleHis.
	 */
	private Integer historyHelpPregnant;//辅助生殖助孕史
	private Integer historyOaf;//畸形儿生育史
	private Integer historyEccyesis;//异位妊娠史
	private Integer hasImpotence;//是否有阳痿
	private Integer hasProspermia;//是否有早泄
	private Integer hasNotEjaculation;//是否有不射精
	private Integer hasBackEjaculation;//是否有逆行射精

    /**
     * Splits on commas with any surrounding whitespace, so " pill , condom " gives ["pill",
     * "condom"]; trailing empty entries are dropped by String.split ("a,b," gives two), but an
     * empty string gives one empty element, not an empty array.
     */
    public String[] getContraceptionWaysArray(){
        if(contraceptionWays==null) return null;
        return contraceptionWays.trim().split("\\s*,\\s*");
    }

    /**
     * Builds the female-side history labels in a fixed order; the list is created only when the
     * first flag matches, e.g. historyHelpPregnant=1 and historyEccyesis=1 give two labels, with
     * historyOaf's label left out.
     */
    public String[] getFemaleHis(){
        List<String> his=null;
        if(historyHelpPregnant!=null&&historyHelpPregnant==1) {
            if(his==null) his=new ArrayList<String>();
            his.add("辅助生殖助孕史");
        }
        if(historyOaf!=null&&historyOaf==1){
            if(his==null) his=new ArrayList<String>();
            his.add("畸形儿生育史");
        }
        if(historyEccyesis!=null&&historyEccyesis==1){
            if(his==null) his=new ArrayList<String>();
            his.add("异位妊娠史");
        }
        // No flag equalled 1, so null is returned instead of an empty array.
        if(his==null) return null;
        return his.toArray(new String[his.size()]);
    }
    /**
     * Same lazy-list pattern as getFemaleHis, over the four male-side flags in declaration order;
     * it returns null when none equals 1.
     */
    public String[] getMaleHis(){
        List<String> his=null;
        if(hasImpotence!=null&&hasImpotence==1){
            if(his==null) his=new ArrayList<String>();
            his.add("阳痿");
        }
        if(hasProspermia!=null&&hasProspermia==1){
            if(his==null) his=new ArrayList<String>();
            his.add("早泄");
        }
        if(hasNotEjaculation!=null&&hasNotEjaculation==1){
            if(his==null) his=new ArrayList<String>();
            his.add("不射精");
        }
        if(hasBackEjaculation!=null&&hasBackEjaculation==1){
            if(his==null) his=new ArrayList<String>();
            his.add("逆行射精");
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
	
	public Integer getMarriedTimes() {
		return marriedTimes;
	}

	public void setMarriedTimes(Integer marriedTimes) {
		this.marriedTimes = marriedTimes;
	}
	
	public Integer getGravidityTimes() {
		return gravidityTimes;
	}

	public void setGravidityTimes(Integer gravidityTimes) {
		this.gravidityTimes = gravidityTimes;
	}
	
	public Integer getChildrenCount() {
		return childrenCount;
	}

	public void setChildrenCount(Integer childrenCount) {
		this.childrenCount = childrenCount;
	}
	
	public Integer getSpontAbortionTimes() {
		return spontAbortionTimes;
	}

	public void setSpontAbortionTimes(Integer spontAbortionTimes) {
		this.spontAbortionTimes = spontAbortionTimes;
	}
	
	public Integer getArtifAbortionTimes() {
		return artifAbortionTimes;
	}

	public void setArtifAbortionTimes(Integer artifAbortionTimes) {
		this.artifAbortionTimes = artifAbortionTimes;
	}
	
	public Date getContraceptionStart() {
		return contraceptionStart;
	}

	public void setContraceptionStart(Date contraceptionStart) {
		this.contraceptionStart = contraceptionStart;
	}
	
	public Date getContraceptionEnd() {
		return contraceptionEnd;
	}

	public void setContraceptionEnd(Date contraceptionEnd) {
		this.contraceptionEnd = contraceptionEnd;
	}
	
	public String getContraceptionWays() {
		return contraceptionWays;
	}

	public void setContraceptionWays(String contraceptionWays) {
		// Stores the trimmed value, so the array reader sees no outer whitespace; null passes
		// through unchanged.
		this.contraceptionWays = contraceptionWays == null ? null : contraceptionWays.trim();
	}
	
	public Integer getHistoryHelpPregnant() {
		return historyHelpPregnant;
	}

	public void setHistoryHelpPregnant(Integer historyHelpPregnant) {
		this.historyHelpPregnant = historyHelpPregnant;
	}
	
	public Integer getHistoryOaf() {
		return historyOaf;
	}

	public void setHistoryOaf(Integer historyOaf) {
		this.historyOaf = historyOaf;
	}
	
	public Integer getHistoryEccyesis() {
		return historyEccyesis;
	}

	public void setHistoryEccyesis(Integer historyEccyesis) {
		this.historyEccyesis = historyEccyesis;
	}
	
	public Integer getHasImpotence() {
		return hasImpotence;
	}

	public void setHasImpotence(Integer hasImpotence) {
		this.hasImpotence = hasImpotence;
	}
	
	public Integer getHasProspermia() {
		return hasProspermia;
	}

	public void setHasProspermia(Integer hasProspermia) {
		this.hasProspermia = hasProspermia;
	}
	
	public Integer getHasNotEjaculation() {
		return hasNotEjaculation;
	}

	public void setHasNotEjaculation(Integer hasNotEjaculation) {
		this.hasNotEjaculation = hasNotEjaculation;
	}
	
	public Integer getHasBackEjaculation() {
		return hasBackEjaculation;
	}

	public void setHasBackEjaculation(Integer hasBackEjaculation) {
		this.hasBackEjaculation = hasBackEjaculation;
	}
	
}
