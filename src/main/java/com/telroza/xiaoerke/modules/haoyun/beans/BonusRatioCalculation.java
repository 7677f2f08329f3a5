package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

import java.util.Map;

/**
 * 分成计算结果: formula 为所用公式, result 为 用户id -> 金额(分).
 */
@Getter
@Setter
public class BonusRatioCalculation {
    private String formula;
    private Map<String, Object> result;
}
