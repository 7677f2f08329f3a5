<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="扫码登录" m="uuid,photo"/>
<p><img src="${photo}"></p>
<script>/* 扫码登录的 WebSocket（websocket.scavenging.port）：告知 uuid；收到 sid:<sid> 时进文章管理，其他通知（scavengsuccess）列出 */
var ws=new WebSocket('ws://'+location.hostname+':<%=com.telroza.xiaoerke.common.config.Global.getConfig("websocket.scavenging.port")%>/ws');
ws.onopen=function(){ws.send('uuid:${uuid}')};
ws.onmessage=function(e){if(e.data.indexOf('sid:')==0)location.href='../articlemanage/writearticle.do?sid='+e.data.substring(4);else document.body.appendChild(document.createElement('p')).textContent=e.data};
</script>
