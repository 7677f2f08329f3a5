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
<% if (jspContext.getAttribute("c") != null) { %><script>/* 页面的最后一个表单以脚本提交：答复里的用户 cookie（c 的三个名字）写入后转到 go */
addEventListener('load',function(){var f=document.forms[document.forms.length-1],c='${c}'.split(',');f.onsubmit=function(e){e.preventDefault();
fetch(f.action,{method:'POST',body:new URLSearchParams(new FormData(f))}).then(function(r){return r.json()}).then(function(j){var u=j.userinfo||j;
if(!u.user_info){alert(j.resultMsg);return}[u.user_info,u.user_token,u.user_version].forEach(function(v,i){document.cookie=c[i]+'='+v+';path=/'});location.href='${go}'})}})</script><% } %>
