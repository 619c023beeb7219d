<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>分类书库 - ${siteInfo.sitename}</title></head>
<body>
<%@ include file="head.jsp" %>
<table>
<g:book var="b" num="20" order="updatetime desc" needtype="1" needchapter="1">
<tr><td>[<a href="${b.typeurl}">${b.typename}</a>]</td><td><a href="${b.readurl}">${b.title}</a></td><td><a href="${b.lastChapterUrl}">${b.lastChapter}</a></td><td>${b.author}</td></tr>
</g:book>
</table>
<p>${pagelist}</p>
</body></html>
