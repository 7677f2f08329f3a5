package com.zthzinfo.sdks.netease.sms.bean;

/**
 * Stands in for the NetEase SMS SDK template message type (no registry serves it).
 */
public interface NEMsgTemplate {

    Long getTemplateId();

    String getContent();

    String[] getTemplateParams();
}
