/*
 * Merges several classpath properties files into one Properties object, in argument order. Missing
 * or unreadable files are logged and skipped rather than failing construction.
 */
package com.telroza.xiaoerke.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 从 classpath 读取 properties 文件，后读的文件覆盖先读的同名键
 */
public class PropertiesLoader {

    private static Logger logger = LoggerFactory.getLogger(PropertiesLoader.class);

    private final Properties properties = new Properties();

    public PropertiesLoader(String... resourcesPaths) {
        // Later paths override earlier ones: if two files both define k, the value from the later
        // file wins.
        for (String location : resourcesPaths) {
            InputStream is = PropertiesLoader.class.getClassLoader().getResourceAsStream(location);
            if (is == null) {
                logger.info("Could not load properties from path: {}", location);
                continue;
            }
            try {
                properties.load(is);
            } catch (IOException e) {
                logger.info("Could not load properties from path: {}, {}", location, e.getMessage());
            } finally {
                // The stream is closed even after a failed load, and close errors are ignored.
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String getProperty(String key) {
        // Returns null for a key that none of the files defined.
        return properties.getProperty(key);
    }
}
