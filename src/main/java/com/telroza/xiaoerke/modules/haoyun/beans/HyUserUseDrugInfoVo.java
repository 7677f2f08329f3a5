package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserUseDrugInfo;

/**
 * 用户用药记录.
 */
public class HyUserUseDrugInfoVo extends HyUserUseDrugInfo {
}
