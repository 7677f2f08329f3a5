/*
 * Loads xiaoerke.properties from the classpath lazily on the first lookup and keeps it, then
 * answers each lookup with a JVM system property of the same name taking precedence. If the file
 * is missing, the set is empty, so every key reads as null unless it is set as a system property.
 * The helpers build on getConfig to add a default scheme to URLs and a default meeting length.
 */
package com.telroza.xiaoerke.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 全局配置，读取 classpath 下的 xiaoerke.properties（UTF-8）
 */
public class Global {

	private static final String CONFIG_FILE = "xiaoerke.properties";

	private static Properties props;

	/**
	 * Synchronized so that concurrent first calls load the file only once; after that the file is
	 * never reloaded.
	 */
	private static synchronized Properties getProps() {
		if (props == null) {
			Properties p = new Properties();
			InputStream in = Global.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
			if (in != null) {
				try {
					p.load(new InputStreamReader(in, "UTF-8"));
				} catch (IOException e) {
					throw new IllegalStateException("读取 " + CONFIG_FILE + " 失败", e);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						// ignore
					}
				}
			}
			// Assigned even when the resource is absent, so a missing file is not looked up again.
			props = p;
		}
		return props;
	}

	/**
	 * 获取配置，没有时返回 null；同名的系统属性优先（与 Spring 占位符的 OVERRIDE 一致，如 -DbaseUrl=localhost:8121）
	 */
	public static String getConfig(String key) {
		return System.getProperty(key, getProps().getProperty(key));
	}

	/**
	 * 获取 URL 配置，没有协议时补上 http://
	 */
	public static String getHTTPUrlConfig(String key) {
		String url = getConfig(key);
		if (url != null && url.indexOf("http") == -1) {
			url = "http://" + url;
		}
		return url;
	}

	/**
	 * 视频问诊房间的总时长（秒），配置 meetingExpiredSecond，默认 1800
	 */
	public static Integer getMeetingExpiredSecond() {
		String value = getConfig("meetingExpiredSecond");
		// A missing or blank value means 1800; any other value must parse as an integer after
		// trimming.
		return value == null || value.trim().length() == 0 ? 1800 : Integer.valueOf(value.trim());
	}
}
