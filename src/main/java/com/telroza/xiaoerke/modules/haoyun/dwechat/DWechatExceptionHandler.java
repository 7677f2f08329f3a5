/*
 * Scoped through basePackageClasses to the packages of this class and DHLoginController, so only
 * controllers there have a BusinessException turned into a JSON map; other exceptions are not
 * handled here.
 */
package com.telroza.xiaoerke.modules.haoyun.dwechat;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.dhwechat.DHLoginController;

import java.util.Map;

import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 医生、医生助手公众号页面的业务错误按页面脚本读取的格式返回：resultCode 为错误码，resultMsg 为错误描述
 */
@ControllerAdvice(basePackageClasses = {DWechatExceptionHandler.class, DHLoginController.class})
public class DWechatExceptionHandler {

    @ExceptionHandler(BusinessException.class)
    @ResponseBody
    public Map<String, Object> businessError(BusinessException e) {
        // getError() must return non-null, or this line throws NullPointerException.
        return ResponseMapBuilder.newBuilder().put("resultCode", e.getError().getCode())
                .put("resultMsg", e.getError().getDesc()).getResult();
    }
}
