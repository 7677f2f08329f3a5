/*
 * Adds label and top-category display names to the label row; both stay null until set.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserLabel;
import lombok.Getter;
import lombok.Setter;

/**
 * 用户标签，及标签与其大类的名称.
 */
@Getter
@Setter
public class HyUserLabelVo extends HyUserLabel {
    private String labelName;
    private String topLabelName;
}
