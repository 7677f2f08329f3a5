/*
 * Subclasses the common source section entity without adding fields, so the Lombok annotations
 * generate no accessors here.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSourceSection;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HyTelereferenceCommonSourceSectionCondition extends HyTelereferenceCommonSourceSection{
}
