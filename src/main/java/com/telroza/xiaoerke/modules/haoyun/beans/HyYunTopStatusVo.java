/*
 * Counterpart of HyYunSubStatusVo going downward: a top status with a list of plain HyYunSubStatus
 * rows rather than the Vo type.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunTopStatus;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 孕育状态大类及其子状态.
 */
@Getter
@Setter
public class HyYunTopStatusVo extends HyYunTopStatus {
    private List<HyYunSubStatus> hyYunSubStatusList;
}
