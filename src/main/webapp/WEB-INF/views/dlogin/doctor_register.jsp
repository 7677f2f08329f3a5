<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="医生注册" m="from,dataFrom,rd"/>
<form action="${rd}/getDoctorZHYVerifyCode.do"><p>手机号 <input name="mobile"></p><p>图形验证码 <input name="yzm"> <img src="validateCode.do"></p><button>获取验证码</button></form>
<form method="post" action="register.do"><p>手机号 <input name="login_name"></p><p>验证码 <input name="validation_code"></p><p>密码 <input type="password" name="password"></p><button>注册</button></form>
