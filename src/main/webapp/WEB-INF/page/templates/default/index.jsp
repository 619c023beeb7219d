<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${siteInfo.sitetitle}</title>
<meta name="keywords" content="${siteInfo.sitekeyword}"><meta name="description" content="${siteInfo.sitedescription}"></head>
<body>
<%@ include file="head.jsp" %>
<h2>最近更新</h2>
<table>
<g:book var="b" num="20" order="updatetime desc" needtype="1" needchapter="1">
<tr><td>[<a href="${b.typeurl}">${b.typename}</a>]</td><td><a href="${b.readurl}">${b.title}</a></td><td><a href="${b.lastChapterUrl}">${b.lastChapter}</a></td><td>${b.author}</td></tr>
</g:book>
</table>
<h2>点击排行</h2>
<ol><g:book var="b" num="10" order="hit desc"><li><a href="${b.readurl}">${b.title}</a> ${b.hit}</li></g:book></ol>
<h2>完本小说</h2>
<ul><g:book var="b" num="10" isfinish="1" order="updatetime desc"><li><a href="${b.readurl}">${b.title}</a></li></g:book></ul>
<h2>友情链接</h2>
<p><g:flink var="f" num="30"><a href="${f.siteurl}">${f.sitename}</a> </g:flink></p>
</body></html>
