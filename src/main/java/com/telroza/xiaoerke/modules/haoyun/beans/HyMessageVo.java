package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyMessage;
import lombok.Getter;
import lombok.Setter;

/**
 * 站内消息及其模板; title/content/msgUrl 由模板和对应 json 参数填充而得.
 */
@Getter
@Setter
public class HyMessageVo extends HyMessage {
    private String templateTitle;
    private String templateContent;
    private String templateMsgUrl;
    private String title;
    private String content;
    private String msgUrl;
}
