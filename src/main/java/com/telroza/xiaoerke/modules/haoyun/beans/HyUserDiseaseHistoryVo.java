package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiseaseHistory;

/**
 * 用户病症记录.
 */
public class HyUserDiseaseHistoryVo extends HyUserDiseaseHistory {
}
