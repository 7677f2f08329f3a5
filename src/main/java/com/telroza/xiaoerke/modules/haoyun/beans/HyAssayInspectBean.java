package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspectImage;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

/**
 * 化验检查记录的提交/展示形式: time 为 yyyy-MM-dd, images 为检查图片.
 */
@Getter
@Setter
public class HyAssayInspectBean extends HyAssayInspect {
    private String time;
    private List<HyAssayInspectImage> images;
}
