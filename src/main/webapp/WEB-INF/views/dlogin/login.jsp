<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="医生登录" m="from,dataFrom" c="doctorUserInfoKey,doctorUserinIoTokenKey,doctorVersionKey" go="../doctor/home.do"/>
<form method="post" action="login.do"><p>手机号 <input name="login_name"></p><p>密码 <input type="password" name="password"></p><button>登录</button></form>
<a href="registerPage.do">注册</a>
