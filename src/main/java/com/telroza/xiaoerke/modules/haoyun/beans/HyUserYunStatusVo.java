/*
 * Nests a sub-status view, which itself holds its top status, so both status levels travel with
 * the user row.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserYunStatus;
import lombok.Getter;
import lombok.Setter;

/**
 * 用户的孕育状态.
 */
@Getter
@Setter
public class HyUserYunStatusVo extends HyUserYunStatus {
    private HyYunSubStatusVo hyYunSubStatusVo;
}
