package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * 夫妻双方各自的数据.
 */
@Getter
@Setter
public class FamilyPatient<T> {
    private T male;
    private T female;
}
