/*
 * Represents one shift slot of a doctor at a sub-hospital on a given date. It holds IDs, the
 * doctor-hospital relation, the linked order and the slot prices. The shift code is stored
 * trimmed, and getShiftTime formats four-character codes into an "HH:mm" text. The two prices
 * start at Integer.MAX_VALUE instead of null, so an unset price still reads as a number.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.modules.sys.entity.DoctorHospitalRelationVo;

import java.util.Date;

/**
 * 记录分院排班表
 */
public class HySubShiftSchedule extends DataEntity<HySubShiftSchedule> {

    /**
     * Doctor-to-hospital relation object; it is held independently of the plain subHospitalId and
     * doctorId strings, and nothing here keeps them in sync.
     */
    private DoctorHospitalRelationVo dhRelation;
	private String subHospitalId;
	private String doctorId;
	private Date shiftDate;//排班日期
	private String shiftNo;//早上,中午,晚上(shiftNo的值是"00","12","18") 如果shiftNo的值是"1800",表示的是临时日期的18:00
	private HyConsultationOrder order;
    /**
     * Defaults to Integer.MAX_VALUE, so a slot whose price was never set returns the largest int
     * rather than null; optPrice1 below follows the same rule.
     */
    private Integer price=Integer.MAX_VALUE;
    private Integer optPrice1=Integer.MAX_VALUE;
    /**
     * Number of days for a temporary date, where 1 means one day; it is stored as given, with no
     * range check.
     */
    private Integer temporaryDate;//临时日期天数.1表示1天 以此类推

    public String getSubHospitalId() {
        return subHospitalId;
    }

    public void setSubHospitalId(String subHospitalId) {
        this.subHospitalId = subHospitalId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public DoctorHospitalRelationVo getDhRelation() {
        return dhRelation;
    }

    public void setDhRelation(DoctorHospitalRelationVo dhRelation) {
        this.dhRelation = dhRelation;
    }

    public Date getShiftDate() {
		return shiftDate;
	}

	public void setShiftDate(Date shiftDate) {
		this.shiftDate = shiftDate;
	}
	
	public String getShiftNo() {
		return shiftNo;
	}
    /**
     * Only codes of length 4 or more are formatted, by inserting a colon after the first two
     * characters: "1800" becomes "18:00". Two-character codes such as "12", as well as null,
     * return null.
     */
    public String getShiftTime(){
        if(shiftNo==null) return null;
        if(shiftNo.length()<4) return null;
        return new StringBuffer(shiftNo).insert(2,':').toString();
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getOptPrice1() {
        return optPrice1;
    }

    public void setOptPrice1(Integer optPrice1) {
        this.optPrice1 = optPrice1;
    }

    /**
     * Trims before storing, so " 1800 " becomes "1800" and passes the length check in
     * getShiftTime.
     */
    public void setShiftNo(String shiftNo) {
		this.shiftNo = shiftNo == null ? null : shiftNo.trim();
	}
	
	public HyConsultationOrder getOrder() {
		return order;
	}

	public void setOrder(HyConsultationOrder order) {
		this.order = order;
	}

    public Integer getTemporaryDate() {
        return temporaryDate;
    }

    public void setTemporaryDate(Integer temporaryDate) {
        this.temporaryDate = temporaryDate;
    }
}
