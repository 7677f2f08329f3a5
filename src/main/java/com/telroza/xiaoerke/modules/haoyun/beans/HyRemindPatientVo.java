package com.telroza.xiaoerke.modules.haoyun.beans;

import lombok.Getter;
import lombok.Setter;

/**
 * 提醒患者时用到的用户信息.
 */
@Getter
@Setter
public class HyRemindPatientVo {
    private String userId;
    private String username;
    private String mobile;
    private String openid;
}
