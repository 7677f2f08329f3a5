/*
 * Declares a single HyTubeStep list query driven by an HyTubeStepExample object.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyTubeStep;
import com.telroza.xiaoerke.modules.haoyun.example.HyTubeStepExample;

import java.util.List;

public interface HyTubeStepService {

    List<HyTubeStep> findByExample(HyTubeStepExample example);
}
