/*
 * Attaches the parent top-status entity to a sub-status row so both levels can be read from one
 * object; it is null until set.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyYunSubStatus;
import com.telroza.xiaoerke.modules.haoyun.entity.HyYunTopStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * 孕育子状态及其所属大类.
 */
@Getter
@Setter
public class HyYunSubStatusVo extends HyYunSubStatus {
    private HyYunTopStatus hyYunTopStatus;
}
