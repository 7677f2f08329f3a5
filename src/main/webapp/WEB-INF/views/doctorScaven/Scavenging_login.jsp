<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="扫码登录" m="uuid,photo"/>
<p><img src="${photo}"></p>
