/*
 * A WeChat message bound to an openid, a user id and a link, whose template id is the model id
 * read from the stored system properties.
 */
package com.telroza.xiaoerke.modules.sxzz.utils;

import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sxzz.entity.SXSysPropertyVo;
import com.telroza.xiaoerke.modules.sxzz.service.impl.SXZZSysPropertyServiceImpl;
import com.telroza.xiaoerke.modules.sys.beans.WechatMsg;

public class SZZZWechatMsg extends WechatMsg {

    public SZZZWechatMsg(String openid, String userId, String url){
        super.setOpenid(openid);
        super.setUserId(userId);
        super.setUrl(url);
    }

    @Override
    public String getTemplateId() {
        // The service is looked up on every call, so the template id follows the current property
        // record and is not fixed at construction.
        SXZZSysPropertyServiceImpl sxzzSysPropertyService = SpringContextHolder.getApplicationContext().getBean(SXZZSysPropertyServiceImpl.class);
        SXSysPropertyVo vo = sxzzSysPropertyService.querySysProperty();
        return vo.getModelId();
    }
}
