<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="医生认证详情" m="type,bxHospital,hospitalList,zyzs1,zyzs2,zczs,doctorZHY"/>
