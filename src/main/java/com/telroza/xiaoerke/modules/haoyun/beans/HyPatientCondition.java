package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 患者查询条件.
 */
@Getter
@Setter
public class HyPatientCondition extends HyPatient {
    private List<String> idIn;
    private String isFilterGraphicEmpty;
    private String orderBy;
}
