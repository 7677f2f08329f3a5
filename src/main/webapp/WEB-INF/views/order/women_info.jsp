<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="女方信息" m="orderId,userId,female_info,order_status"/>
