<%@ tag pageEncoding="UTF-8" %><%@ attribute name="t" %><%@ attribute name="m" %><%@ attribute name="c" %><%@ attribute name="go" %><%!
static final com.alibaba.fastjson.serializer.PropertyFilter F = new com.alibaba.fastjson.serializer.PropertyFilter() {
	public boolean apply(Object o, String p, Object v) { return !p.toLowerCase().matches(".*(pass|pwd|token|secret).*"); }
};
static String h(Object o) { return org.springframework.web.util.HtmlUtils.htmlEscape(o == null ? "" : o.toString()); }
%><% Object t = jspContext.getAttribute("t"), m = jspContext.getAttribute("m"); %><!DOCTYPE html>
<html><head><meta charset="UTF-8"><meta name="viewport" content="width=device-width,initial-scale=1"><title><%=h(t)%></title></head>
<body><h1><%=h(t)%></h1>
<% if (m != null) for (String k : m.toString().split(",")) {
	Object v = request.getAttribute(k);
	String s;
	try { s = v == null || v instanceof CharSequence ? h(v) : h(com.alibaba.fastjson.JSON.toJSONString(v, F)); } catch (Throwable e) { s = h(v); }
%><p><%=k%>: <%=s%></p>
<% } %>
<% if (request.getAttribute("jump_token") != null) { %><form method="post" action="<%=request.getContextPath() + com.telroza.xiaoerke.common.config.Global.getConfig("haoyun.mweb_path")%>/jump/back.do"><%
	for (String n : "token,ext,back_view,back_action,param_name1,param_name2".split(",")) if (request.getAttribute("jump_" + n) != null) { %><input type="hidden" name="<%=n%>" value="<%=h(request.getAttribute("jump_" + n))%>"><% }
	for (int i = 1; i <= 2; i++) if (request.getAttribute("jump_param_name" + i) != null) { %><p><%=h(request.getAttribute("jump_param_name" + i))%> <input name="value<%=i%>"></p><% } %><button>返回</button></form>
<% } %>
<% if (jspContext.getAttribute("c") != null) { %><script>/* 页面的最后一个表单以脚本提交：答复里的用户 cookie（c 的三个名字）写入后转到 go */
addEventListener('load',function(){var f=document.forms[document.forms.length-1],c='${c}'.split(',');f.onsubmit=function(e){e.preventDefault();
fetch(f.action,{method:'POST',body:new URLSearchParams(new FormData(f))}).then(function(r){return r.json()}).then(function(j){var u=j.userinfo||j;
if(!u.user_info){alert(j.resultMsg);return}[u.user_info,u.user_token,u.user_version].forEach(function(v,i){document.cookie=c[i]+'='+v+';path=/'});location.href='${go}'})}})</script><% } %>
