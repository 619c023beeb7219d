<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><meta name="viewport" content="width=device-width, initial-scale=1"><title>${bookInfo.title} - ${siteInfo.sitename}</title></head>
<body>
<%@ include file="head.jsp" %>
<h2>${bookInfo.title}</h2>
<p>${bookInfo.author} <a href="${bookInfo.typeurl}">${bookInfo.typename}</a> 点击 ${bookInfo.hit}</p>
<p>最新：<a href="${bookInfo.lastChapterUrl}">${bookInfo.lastChapter}</a> <a href="${booktxturl}">TXT 下载</a></p>
<p>${bookInfo.intro}</p>
<ul><g:chapter var="ch"><li><a href="${ch.readurl}">${ch.title}</a></li></g:chapter></ul>
</body></html>
