<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="修改密码"/>
<form method="post" action="updatePassword.do"><p>原密码 <input type="password" name="oldPassword"></p><p>新密码 <input type="password" name="newPassword"></p><button>保存</button></form>
