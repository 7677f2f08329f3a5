<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="出错了" m="errorInfo"/>
<c:if test="${!empty order_Id}"><a href="startChat.do?orderId=${order_Id}&amp;count=${count+1}">刷新</a></c:if>
