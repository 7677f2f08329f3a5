/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.telroza.xiaoerke.common.utils;

/**
 * 远程接口返回非成功标示时的异常，消息中带远程返回的 resultCode 与 resultMsg
 */
public class ApiInvokerException extends RuntimeException {

    public ApiInvokerException(String message) {
        super(message);
    }
}
