package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.enums.HyOvulateSectionEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.HyPeriodSectionEnum;
import lombok.Getter;

/**
 * 当天的经期与排卵状态; periodDay/ovulateDay 为所处阶段的第几天或距下一阶段的天数.
 */
@Getter
public class HyPeriodDynamicData {
    private HyPeriodSectionEnum periodSection;
    private int periodDay;
    private HyOvulateSectionEnum ovulateSection;
    private int ovulateDay;

    public HyPeriodDynamicData(HyPeriodSectionEnum periodSection, int periodDay, HyOvulateSectionEnum ovulateSection, int ovulateDay) {
        this.periodSection = periodSection;
        this.periodDay = periodDay;
        this.ovulateSection = ovulateSection;
        this.ovulateDay = ovulateDay;
    }
}
