<%@ tag pageEncoding="UTF-8" %><%@ attribute name="t" %><%@ attribute name="m" %><%!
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
