<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>搜索 - ${siteInfo.sitename}</title></head>
<body>
<%@ include file="head.jsp" %>
<ul><c:forEach items="${searchlist}" var="b">
<li><a href="${b.readurl}">${b.title}</a> ${b.author} <a href="${b.lastChapterUrl}">${b.lastChapter}</a></li>
</c:forEach></ul>
<c:if test="${empty searchlist}"><p>没有找到相关小说</p></c:if>
</body></html>
