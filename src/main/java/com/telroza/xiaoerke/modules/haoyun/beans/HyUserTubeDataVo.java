package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyUserTubeData;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 用户试管数据; tubeStepId 为已走过的步骤id, 逗号分隔.
 */
@Getter
@Setter
public class HyUserTubeDataVo extends HyUserTubeData {
    private String tubeStepId;
    private List<HyTubeStepVo> hyTubeStepVoList;
}
