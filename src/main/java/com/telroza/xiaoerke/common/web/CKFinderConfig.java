/*
 * Passes the servlet config straight to CKFinder's Configuration and adds no settings of its own.
 */
package com.telroza.xiaoerke.common.web;

import com.ckfinder.connector.configuration.Configuration;

import javax.servlet.ServletConfig;

/**
 * CKFinder 配置
 */
public class CKFinderConfig extends Configuration {

    public CKFinderConfig(ServletConfig servletConfig) {
        super(servletConfig);
    }
}
