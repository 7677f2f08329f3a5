<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %><%@ taglib prefix="t" tagdir="/WEB-INF/tags" %><t:h t="写文章" m="user,category,doctorArticleVo"/>
<form method="post"><input type="hidden" name="id" value="${doctorArticleVo.id}"><input type="hidden" name="articleVo.id" value="${doctorArticleVo.articleVo.id}"><input type="hidden" name="articleVo.category.id" value="${category.id}">
<p>标题 <input name="articleVo.title" value="${doctorArticleVo.articleVo.title}"></p><p>内容 <textarea name="articleVo.articleData.content">${doctorArticleVo.articleVo.articleData.content}</textarea></p>
<button formaction="saveDraft.do">存草稿</button><button formaction="commitArticle.do">提交</button></form>
