<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %><t:h t="图文咨询" m="data,order,hyPatient,imgurl"/>
<ol id="log"></ol><form id="f"><input name="msg"><button>发送</button></form>
<script>/* 图文咨询的 WebSocket（websocket.graphic.port）：打开时 openchannel，发送 sendmsg，收发的消息列在 log */
var d=${data},me={orderno:d.orderno,currid:'${order.user.id}'},ws=new WebSocket('ws://'+location.hostname+':<%=com.telroza.xiaoerke.common.config.Global.getConfig("websocket.graphic.port")%>/ws');
function show(m){document.getElementById('log').appendChild(document.createElement('li')).textContent=m}
ws.onopen=function(){ws.send(JSON.stringify(Object.assign({type:'openchannel',recipid:d.recipid,minename:'${fn:escapeXml(order.user.name)}',minetype:'user',docterUserid:'${order.doctor.sysUserId}',recheard:''},me)))};
ws.onmessage=function(e){show(JSON.parse(e.data).msg)};
document.getElementById('f').onsubmit=function(e){e.preventDefault();ws.send(JSON.stringify(Object.assign({type:'sendmsg',msg:this.msg.value,userfa:d.userfa},me)));show(this.msg.value);d.userfa='';this.msg.value=''};
</script>
