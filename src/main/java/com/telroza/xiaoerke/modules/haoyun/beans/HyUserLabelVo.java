package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserLabel;

/**
 * 用户标签.
 */
public class HyUserLabelVo extends HyUserLabel {
}
