<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="修改昵称" m="user" c="userInfoKey,userInfoTokenKey,userVersionKey" go="personal.do"/>
<form method="post" action="nickname_save.do"><p>昵称 <input name="name"></p><button>保存</button></form>
