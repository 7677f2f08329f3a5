package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 会诊建议
 */
public class HyProposal extends DataEntity<HyProposal> {

}
