<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>分类书库 - ${siteInfo.sitename}</title></head>
<body>
<%@ include file="head.jsp" %>
<ul><g:book var="b" num="10" order="updatetime desc" needchapter="1"><li><a href="${b.readurl}">${b.title}</a> <a href="${b.lastChapterUrl}">${b.lastChapter}</a></li></g:book></ul>
<p>${pagelist}</p>
</body></html>
