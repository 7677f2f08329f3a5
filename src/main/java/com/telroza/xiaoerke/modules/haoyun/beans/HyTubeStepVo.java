/*
 * Adds a hasPass flag to the step; because it is primitive, it reads false until a caller sets it.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyTubeStep;
import lombok.Getter;
import lombok.Setter;

/**
 * 试管步骤及用户是否已走过.
 */
@Getter
@Setter
public class HyTubeStepVo extends HyTubeStep {
    private boolean hasPass;
}
