<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>排行榜 - ${siteInfo.sitename}</title></head>
<body>
<%@ include file="head.jsp" %>
<h2>点击排行</h2>
<ol><g:book var="b" num="20" order="hit desc" needpagelist="1"><li><a href="${b.readurl}">${b.title}</a> ${b.author} ${b.hit}</li></g:book></ol>
<p>${pagelist}</p>
</body></html>
