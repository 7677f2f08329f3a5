/*
 * User entity for the system module: it holds login credentials, profile data, several WeChat
 * openids, a unionid and the user's roles on top of the fields inherited from DataEntity. Most
 * members are plain accessors that store and return values unchanged. Only two values are derived:
 * getFullPhoto turns the stored OSS key and bucket into a URL through OSSObjectTool, and getAge
 * works out whole years from birthDate against the current date.
 */
package com.telroza.xiaoerke.modules.sys.entity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.telroza.xiaoerke.common.persistence.DataEntity;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;

/**
 * 系统管理，用户Entity
 */
public class User extends DataEntity<User> {

	/**
	 * Fixed at 1L, so changing it makes previously serialized User instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String loginName; // 登录名
	private String password; // 密码
	private String name; // 姓名/昵称
	private String realName; // 真实姓名
	private String mobile; // 手机
	private String phone; // 电话
	private String userType; // 用户类型（user/doctor...）
	/**
	 * Only a key, not a URL; getFullPhoto needs both this and buckter to build an address.
	 */
	private String photo; // 头像（OSS key）
	private String buckter; // 头像所在 OSS bucket
	private String interimPhoto; // 换成完整地址前的头像 key（页面用）
	private String openid; // 用户端公众号 openid
	private String doctorOpenid; // 医生端公众号 openid
	private String doctorHeplerOpenid; // 医生助手公众号 openid
	private String unionId; // 微信 unionid
	private Integer sex; // 性别
	private Date birthDate; // 出生日期
	private Integer height; // 身高
	private Integer weight; // 体重
	private String region; // 地区
	private String detailedAddress; // 详细地址
	private String marketer; // 推广人
	private String dataFrom; // 注册来源
	private String idCard; // 身份证号
	private Date loginDate; // 最后登录日期
	private String updateType; // 更新类型
	/**
	 * Kept as the exact list passed to setRoleList, with no copy, so changes made through either
	 * reference are visible to both.
	 */
	private List<Role> roleList; // 拥有角色列表

	public User() {
		super();
	}

	public User(String id) {
		super(id);
	}

	/**
	 * Sets only id and loginName, leaving every other field null.
	 */
	public User(String id, String loginName) {
		super(id);
		this.loginName = loginName;
	}

	/**
	 * 头像的完整地址，没有头像时为 null
	 */
	public String getFullPhoto() {
		// Returns null if either the key or the bucket is missing; empty strings still pass this
		// check and reach OSSObjectTool.
		if (photo != null && buckter != null) {
			return OSSObjectTool.getUrl(photo, buckter);
		}
		return null;
	}

	/**
	 * 按出生日期算出的周岁，没有出生日期时为 null
	 */
	public Integer getAge() {
		if (birthDate == null) {
			return null;
		}
		// Both calendars use the JVM default time zone, so the age can change by a day near
		// midnight depending on where the code runs.
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthDate);
		// Starts from the plain difference in calendar years, which overcounts by one until this
		// year's birthday has been reached.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, but only the order of months matters here. Example: born
		// on day 20 of month 7, checked on day 10 of month 2 nine years later: difference 9, and 2
		// < 7, so the result is 8. On the birthday itself the days are equal and the full count is
		// kept. Someone born on 29 February reaches the new age on 1 March in non-leap years. A
		// birthDate in the future gives a negative result.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			// Removes the year that has not yet been completed.
			age--;
		}
		return age;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getBuckter() {
		return buckter;
	}

	public void setBuckter(String buckter) {
		this.buckter = buckter;
	}

	public String getInterimPhoto() {
		return interimPhoto;
	}

	public void setInterimPhoto(String interimPhoto) {
		this.interimPhoto = interimPhoto;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getDoctorOpenid() {
		return doctorOpenid;
	}

	public void setDoctorOpenid(String doctorOpenid) {
		this.doctorOpenid = doctorOpenid;
	}

	public String getDoctorHeplerOpenid() {
		return doctorHeplerOpenid;
	}

	public void setDoctorHeplerOpenid(String doctorHeplerOpenid) {
		this.doctorHeplerOpenid = doctorHeplerOpenid;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Date birthDate) {
		this.birthDate = birthDate;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}

	public String getMarketer() {
		return marketer;
	}

	public void setMarketer(String marketer) {
		this.marketer = marketer;
	}

	public String getDataFrom() {
		return dataFrom;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public Date getLoginDate() {
		return loginDate;
	}

	public void setLoginDate(Date loginDate) {
		this.loginDate = loginDate;
	}

	public String getUpdateType() {
		return updateType;
	}

	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}

	public List<Role> getRoleList() {
		return roleList;
	}

	/**
	 * Accepts null, which getRoleList then returns as is.
	 */
	public void setRoleList(List<Role> roleList) {
		this.roleList = roleList;
	}
}
