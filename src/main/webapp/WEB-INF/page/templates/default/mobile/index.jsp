<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>${siteInfo.sitetitle}</title>
<meta name="keywords" content="${siteInfo.sitekeyword}"><meta name="description" content="${siteInfo.sitedescription}"></head>
<body>
<%@ include file="head.jsp" %>
<h2>最近更新</h2>
<ul><g:book var="b" num="10" order="updatetime desc" needchapter="1"><li><a href="${b.readurl}">${b.title}</a> <a href="${b.lastChapterUrl}">${b.lastChapter}</a></li></g:book></ul>
<h2>点击排行</h2>
<ol><g:book var="b" num="5" order="hit desc"><li><a href="${b.readurl}">${b.title}</a></li></g:book></ol>
<p><g:flink var="f" num="10"><a href="${f.siteurl}">${f.sitename}</a> </g:flink></p>
</body></html>
