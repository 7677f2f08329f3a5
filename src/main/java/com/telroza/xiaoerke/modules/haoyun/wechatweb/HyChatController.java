package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 患者微信页的图文咨询聊天（askDoctor、订单列表和消息所指的 /hychat/startChat.do），当前用户取 MUserInfo
 */
@Controller
@RequestMapping(value = "${haoyun.mweb_path}/hychat")
public class HyChatController extends ChatBase {
}
