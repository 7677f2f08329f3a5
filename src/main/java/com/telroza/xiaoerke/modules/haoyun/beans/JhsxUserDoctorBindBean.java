/*
 * User-doctor bind row plus alreadyPaid; as a primitive it defaults to false, which leaves the
 * paid-only condition off unless it is set.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.JhsxUserDoctorBind;
import lombok.Getter;
import lombok.Setter;

/**
 * 用户医生绑定列表项及查询条件; alreadyPaid 只查已支付的.
 */
@Getter
@Setter
public class JhsxUserDoctorBindBean extends JhsxUserDoctorBind {
    private boolean alreadyPaid;
}
