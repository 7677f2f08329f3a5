/*
 * Adds a list of patient ids to the gravidity history entity as a query filter; Lombok generates
 * the accessors.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyGravidityHistory;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class HyGravidityHistoryCondition extends HyGravidityHistory{
    private List<String> patientIdIn;  //根据病历id集合查询妊娠史
}
