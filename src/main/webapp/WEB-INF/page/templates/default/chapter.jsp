<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${chapter.title} - ${bookInfo.title}</title></head>
<body>
<%@ include file="head.jsp" %>
<h2>${chapter.title}</h2>
<div>${chapter.content}</div>
<p><c:if test="${not empty chapter.preurl}"><a href="${chapter.preurl}">上一章</a></c:if>
<a href="${bookInfo.readurl}">返回书页</a>
<c:if test="${not empty chapter.posturl}"><a href="${chapter.posturl}">下一章</a></c:if></p>
</body></html>
