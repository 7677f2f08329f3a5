package com.ckfinder.connector.configuration;

import javax.servlet.ServletConfig;

/**
 * Stands in for CKFinder 2's connector configuration (no registry serves it), holding only the
 * members the project calls: the servlet config it is built from, the base URL of the user
 * files, and the per-request copy a subclass may adjust.
 */
public class Configuration {

    protected ServletConfig servletConf;

    protected String baseURL;

    public Configuration(ServletConfig servletConfig) {
        this.servletConf = servletConfig;
    }

    /**
     * @return a new configuration for the current request
     */
    protected Configuration createConfigurationInstance() {
        return new Configuration(servletConf);
    }
}
