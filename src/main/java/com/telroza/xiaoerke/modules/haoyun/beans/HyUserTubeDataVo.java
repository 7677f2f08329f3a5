/*
 * Pairs tube data with its step views, each carrying its own hasPass flag.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserTubeData;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 用户试管数据与其步骤表.
 */
@Getter
@Setter
public class HyUserTubeDataVo extends HyUserTubeData {
    private List<HyTubeStepVo> hyTubeStepVoList;
}
