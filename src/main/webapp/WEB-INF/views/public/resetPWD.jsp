<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="重置密码" m="from"/>
<form action="getResetPwdVerifyCode.do"><p>手机号 <input name="mobile"></p><button>获取验证码</button></form>
<form method="post" action="resetPwd.do"><p>手机号 <input name="login_name"></p><p>验证码 <input name="validation_code"></p><p>新密码 <input type="password" name="password"></p><button>重置</button></form>
