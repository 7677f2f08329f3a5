/*
 * Adapts the CKFinder file-browser configuration so that each user's files sit in a per-user
 * folder under the configured backend project path. The user id is read from CKFAliyunBukert.
 */
package com.telroza.xiaoerke.modules.haoyun.util;

import com.ckfinder.connector.configuration.Configuration;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.CKFAliyunBukert;
import com.telroza.xiaoerke.common.utils.FileUtils;
import com.telroza.xiaoerke.common.web.CKFinderConfig;

import javax.servlet.ServletConfig;

public class XCXDoctorCKFinderConfig  extends CKFinderConfig{

    public XCXDoctorCKFinderConfig(ServletConfig servletConfig) {
        super(servletConfig);
    }


    public String getCurrentUserId() {
        String userid = CKFAliyunBukert.getUserId();
        return userid;
    }

    @Override
    protected Configuration createConfigurationInstance() {
        String principal = getCurrentUserId();
        // With no user id, a fresh instance of this class is returned in place of the parent's
        // configuration, and baseURL is left untouched.
        if (principal == null) {
            return new XCXDoctorCKFinderConfig(servletConf);
        }

        Configuration configuration = super.createConfigurationInstance();
        // For user id u, the base URL becomes haoyun.backend_project_path plus /userfiles/u/,
        // passed through FileUtils.path. The configuration built by the parent is what gets
        // returned.
        baseURL = FileUtils.path(Global.getConfig("haoyun.backend_project_path")+"/userfiles/" + principal+"/");
        return configuration;
    }

}
