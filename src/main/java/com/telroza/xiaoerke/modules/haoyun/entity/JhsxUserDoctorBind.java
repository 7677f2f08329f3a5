package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 用户与医生绑定
 */
public class JhsxUserDoctorBind extends DataEntity<JhsxUserDoctorBind> {

}
