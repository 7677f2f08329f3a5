<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="修改密码"/>
<form method="post" action="password_save.do"><p>原密码 <input type="password" name="old_password"></p><p>新密码 <input type="password" name="new_password"></p><button>保存</button></form>
