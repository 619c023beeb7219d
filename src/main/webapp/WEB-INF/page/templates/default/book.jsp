<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="g" uri="/WEB-INF/galdedex.tld" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${bookInfo.title} - ${siteInfo.sitename}</title></head>
<body>
<%@ include file="head.jsp" %>
<h2>${bookInfo.title}</h2>
<c:if test="${not empty bookInfo.imageurl}"><p><img src="${bookInfo.imageurl}" alt="${bookInfo.title}"></p></c:if>
<p>作者：${bookInfo.author} 类型：<a href="${bookInfo.typeurl}">${bookInfo.typename}</a> 点击：${bookInfo.hit} ${bookInfo.isfinish ? '已完结' : '连载中'}</p>
<p>最新章节：<a href="${bookInfo.lastChapterUrl}">${bookInfo.lastChapter}</a></p>
<p>${bookInfo.intro}</p>
<p><a href="${booktxturl}">TXT 下载</a></p>
<ul><g:chapter var="ch"><li><a href="${ch.readurl}">${ch.title}</a></li></g:chapter></ul>
</body></html>
