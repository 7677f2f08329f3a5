/*
 * Adds a sort-condition string to the project history entity; Lombok generates its getter and
 * setter.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyProjectHistory;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HyProjectHistoryCondition extends HyProjectHistory{
    private String orderByCondition; //排序条件
}
