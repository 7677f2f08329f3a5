package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.doctorspweb.DSpDoctorController;
import com.telroza.xiaoerke.modules.haoyun.usersidespweb.USPHomeController;

import java.util.Map;

import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 接口（app 与两个小程序）的业务错误（控制器与拦截器抛出）按接口返回格式返回：resultCode 为错误码，resultMsg 为错误描述
 */
@ControllerAdvice(basePackageClasses = {ApiExceptionHandler.class, DSpDoctorController.class, USPHomeController.class})
public class ApiExceptionHandler {

    @ExceptionHandler(BusinessException.class)
    @ResponseBody
    public Map<String, Object> businessError(BusinessException e) {
        return ResponseMapBuilder.newBuilder().put("resultCode", e.getError().getCode())
                .put("resultMsg", e.getError().getDesc()).getResult();
    }
}
