/*
 * Defines a fixed catalogue of error constants, each holding a code and a message that are set
 * once when the enum class initialises and handed back unchanged by getCode and getDesc through
 * IErrorInfo. Codes mostly rise in declaration order, but several code strings belong to two
 * constants, so a code string alone does not always identify one constant.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.common.bean.IErrorInfo;

/**
 * Error catalogue for this module. Each constant pairs a code string (ZTHZ plus eight digits) with
 * a Chinese message, and callers read both through IErrorInfo.
 */
public enum HaoyunErrors implements IErrorInfo {
		/**
		 * Each constant's ordinal() follows this declaration order, so inserting a constant above
		 * others shifts their ordinals and compareTo results.
		 */
		PWD_ERROR("ZTHZ90000001", "手机号或密码不正确"), 
		FAILED_REGISTER_NEUSER("ZTHZ90000002", "注册或更新用户IM通道失败"), 
		VALIDATE_MOBILE_NOTNULL("ZTHZ90000003","手机号不能为空"), 
		VALIDATE_PASSWORD_NOTNULL("ZTHZ90000004","密码不能为空"), 
		USERID_NOT_NULL("ZTHZ90000005","用户id不能为空"), 
		WECHAT_INTERFACE_ERROR("ZTHZ90000006","微信接口错误"), 
		MOBILE_EXISTS("ZTHZ90000007","手机号已存在"), 
		USER_NOT_EXISTS("ZTHZ90000008","用户不存在"), 
		PASSWORD_ERROR("ZTHZ90000009", "密码错误"),
		ORDER_ROOM_ERROR("ZTHZ90000010", "订单号错误"), 
		USER_ROLE_ERROR("ZTHZ90000011", "用户角色错误"), 
		ORDER_ROOM_REPEAT("ZTHZ90000012", "房间重复"), 
		ORDER_ROOM_CREATING("ZTHZ90000013", "房间已创建或正在创建中"), 
		USER_NOT_MATCH("ZTHZ90000014", "用户不匹配"),
		ORDER_ROOM_NOT_CREATE("ZTHZ90000015", "房间未创建或以创建成功"),
		ORDER_ROOM_DISABLED("ZTHZ90000016", "房间被禁用"),
		VERIFYCODE_NOT_MOBILE("ZTHZ90000017", "获取验证码时，手机号不能为空"),
		GET_VERIFYCODE_ERROR("ZTHZ90000018","获取验证码时错误"),
		VERIFYCODE_ERROR("ZTHZ90000019","验证码错误"), 
		APPLY_DOCTOR_ID_NOT_NULL("ZTHZ90000020","申请大夫id不能为空"), 
		CENTER_HOSPITAL_NOT_FOUND("ZTHZ90000021","未找到中心医院"), 
		USER_EXISTS_GOTOLOGIN("ZTHZ90000022","此用户已存在，请前往登录页面登录"), 
		ORDER_STATUS_ERROR("ZTHZ90000023","订单状态错误"),
		OVERTIME_MEETING_ERROR("ZTHZ90000024", "会议时间已用尽"), 
        ARTICLEID_NOT_NULL("ZTHZ90000025","文章ID不能为空"),
        HOSPITALID_NOT_NULL("ZTHZ90000026","医院ID不能为空"),
        IMG_PROCESS_FAILD("ZTHZ90000027", "图片处理失败"),
        URL_NOT_NULL("ZTHZ90000028", "url不能为空"),
        MODEL_ID_NOT_NULL("ZTHZ90000029", "model_id不能为空"),
        /**
         * MODULE_NOT_NULL and the four constants after it use ZTHZ90000031 to ZTHZ90000035, which
         * are declared again from DOCTORID_NOT_NULL onward with other messages, so a match on the
         * code string can find two constants.
         */
        MODULE_NOT_NULL("ZTHZ90000031", "module不能为空"),
        NOT_FIND_PROJECT("ZTHZ90000032", "未找到此项目"),
        SIGN_NOT_NULL("ZTHZ90000033", "sign不能为空"),
        VALIDATE_ERROR("ZTHZ90000034","验证失败"),
        USER_NOT_LOGIN("ZTHZ90000035","用户未登录"),
        /**
         * The numbering restarts at ZTHZ90000031 here and repeats the five codes above, then
         * continues upward.
         */
        DOCTORID_NOT_NULL("ZTHZ90000031","医生ID不能为空"),
        DOCTOR_NOT_EXISTS("ZTHZ90000032","医生不存在"),
        DOCTOR_SERVICE_NOT_OPEN("ZTHZ90000033","医生未开通此项服务"),
        ORDER_INFO_PATIENT_EXISTS("ZTHZ90000034","该订单已选择过患者信息"),
        ORDER_INFO_NOT_NULL("ZTHZ90000035","订单信息不能为空"),
        OLDPASSWORD_NOT_NULL("ZTHZ90000036","旧密码不能为空"),
        NEWPASSWORD_NOT_NULL("ZTHZ90000037","新密码不能为空"),
        MOBILE_OR_VERIFYCODE_ERROR("ZTHZ90000038","手机号或验证码不正确"),
        VERIFYCODE__NOT_NULL("ZTHZ90000039","验证码不能为空"),
        DOCTOR_NOT_ENABLE_VIDEO("ZTHZ90000040","该医生尚未开通远程咨询"),
        PROJECT_NOT_EXISTS("ZTHZ90000041","项目不存在"),
        ORDER_ALREADY_END("ZTHZ90000042","订单已结束"),
        MEETING_JOIN_FAILED("ZTHZ90000043","加入房间失败"),
        MEETING_LEAVE_FAILED("ZTHZ90000044","离开房间失败"),
        FOLLOW_FAILED("ZTHZ90000045","关注失败"),
        CANCEL_FOLLOW_FAILED("ZTHZ90000046","取消关注失败"),
        COllECT_FAILED("ZTHZ90000047","收藏失败"),
        CANCEL_COllECT_FAILED("ZTHZ90000048","取消收藏失败"),
        ACTIVITY_UNSTART("ZTHZ90000049","活动未开启"),
        ACTIVITY_INVALID("ZTHZ90000050","活动已失效"),
        /**
         * This constant and ACTIVITY_INVALID share ZTHZ90000050, so only the message or the
         * constant itself tells an ended activity from a missing invitation.
         */
        INVITATION_NOEXIST("ZTHZ90000050","邀请不存在"),
        ID_NOT_NULL("ZTHZ90000051","id不能为空"),
        PARAM_ERROR("ZTHZ90000052","参数错误"),
        CODE_NOT_NULL("ZTHZ90000053","code不能为空"),
        OPEN_ID_NOT_NULL("ZTHZ90000054","openid不能为空"),
        NOT_FOUND_RECORD("ZTHZ90000055","未找到记录"),
        NO_AUTHORITY("ZTHZ90000056","没有权限"),
        JURISDICTION_ERROR("ZTHZ90000057","权限错误"),
        HAS_BUY_ARTICLE("ZTHZ90000058","已购买过该文章"),
        CHECK_VECODE("ZTHZ90000059","请先获取验证码"),
        VECODE_NOT_NULL("ZTHZ90000060","验证码不能为空"),
        VECODE_ERROR("ZTHZ90000061","验证码错误"),
        DOCTOR_NAME_NOT_NULL("ZTHZ90000062","医生姓名不能为空"),
        HOSPITAL_SELECT_OR_WRITE("ZTHZ90000063","请选择或填写医院"),
        KS_NOT_NULL("ZTHZ90000064","科室不能为空"),
        ZC_NOT_NULL("ZTHZ90000065","职称不能为空"),
        ZYZS_NOT_NULL("ZTHZ90000066","执业证书不能为空"),
        QRCODE_ALREADY_EXPIRED("ZTHZ90000067","二维码已过期"),
        OPERATE_ALREADY_EXPIRED("ZTHZ90000068","操作已过期"),
        ACTIVITY_RECORD_IS_NOT_EXIST("ZTHZ90000069","活动奖励记录不存在"),
        REWAR_ALREADY_GRANT("ZTHZ90000070","奖励已发放"),
        REWAR_ACTIVITY_TYPE_ERR("ZTHZ90000071","奖励类型错误"),
        REWAR_GRANT_ERR_ACTIVITY_TYPE_ERR("ZTHZ90000072","奖励发放失败: 活动类型错误"),
        REWAR_GRANT_ERR_OPENIT_IS_NULL("ZTHZ90000073","奖励发放失败: openid为空"),
        /**
         * The last constant has no trailing comma and the semicolon below closes the list, so
         * adding a constant after this one needs a comma here first.
         */
        REWAR_GRANT_ERR_WECHAT_RETURN_ERR("ZTHZ90000074","奖励发放失败: 微信返回错误")
        ;
        
	/**
	 * Set only by the constructor and never reassigned, so each constant's code and message are
	 * fixed.
	 */
	private String code;
	/**
	 * Holds the message text declared on the constant; like code it is assigned only in the
	 * constructor.
	 */
	private String desc;

	/**
	 * Runs once for each constant, when the enum class initialises; enum constructors cannot be
	 * called from other code, so these constants are the only instances.
	 */
	private HaoyunErrors(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * Returns the code exactly as declared on the constant.
	 */
	@Override
	public String getCode() {

		return code;
	}

	@Override
	public String getDesc() {

		// Returns the message exactly as declared, with no formatting or placeholders filled in.
		return desc;
	}

}
