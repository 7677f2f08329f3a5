/*
 * Plain bean for one configuration dictionary entry, found by key plus subKey, with six generic
 * string slots. It has only getters and setters and no logic, so the meaning of each slot is set
 * by whatever code reads a given key.
 */
package com.telroza.xiaoerke.common.bean;

/**
 * MongoDB 中的配置字典（集合 mongoDictionary）：按 key（及 subKey）取出，值在 str1...str6。
 * 只声明 String 字段：有调用方逐个反射读取全部字段。
 */
public class MongoDictionary {

	private String key;
	private String subKey;
	/**
	 * str1 to str6 have no fixed meaning in this class; the code that reads a given key decides
	 * what each slot holds.
	 */
	private String str1;
	private String str2;
	private String str3;
	private String str4;
	private String str5;
	private String str6;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSubKey() {
		return subKey;
	}

	public void setSubKey(String subKey) {
		this.subKey = subKey;
	}

	public String getStr1() {
		return str1;
	}

	public void setStr1(String str1) {
		this.str1 = str1;
	}

	public String getStr2() {
		return str2;
	}

	public void setStr2(String str2) {
		this.str2 = str2;
	}

	public String getStr3() {
		return str3;
	}

	public void setStr3(String str3) {
		this.str3 = str3;
	}

	public String getStr4() {
		return str4;
	}

	public void setStr4(String str4) {
		this.str4 = str4;
	}

	public String getStr5() {
		return str5;
	}

	public void setStr5(String str5) {
		this.str5 = str5;
	}

	public String getStr6() {
		return str6;
	}

	public void setStr6(String str6) {
		this.str6 = str6;
	}
}
