/*
 * Links one doctor to one department; it holds only these two references on top of what DataEntity
 * provides, and its accessors store and return them unchanged.
 */
package com.telroza.xiaoerke.modules.sxzz.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

import java.io.Serializable;

public class SxDoctorHospitalDept extends DataEntity<SxDoctorHospitalDept> implements Serializable {
	
	private static final long serialVersionUID = 3199361584191001270L;

	private SxDoctor sxDoctor;
	
	private Depart depart;
	
	public SxDoctorHospitalDept() {
		super();
	}

	public SxDoctor getSxDoctor() {
		return sxDoctor;
	}

	public void setSxDoctor(SxDoctor sxDoctor) {
		this.sxDoctor = sxDoctor;
	}
	
	public Depart getDepart() {
		return depart;
	}

	public void setDepart(Depart depart) {
		this.depart = depart;
	}

	

	
}
