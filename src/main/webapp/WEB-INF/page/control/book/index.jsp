<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>书籍管理</title></head>
<body>
<h1>书籍管理</h1>
<form action="/control/book/index" method="get">书名或作者 <input type="text" name="titleorauthor" value="<c:out value="${titleorauthor}"/>"> <input type="submit" value="搜索"></form>
<table border="1">
<tr><th>ID</th><th>书名</th><th>作者</th><th>类型</th><th>点击</th><th>操作</th></tr>
<c:forEach items="${pageView.records}" var="b">
<tr><td>${b.id}</td><td><c:out value="${b.title}"/></td><td><c:out value="${b.author}"/></td><td>${b.booktype}</td><td>${b.hit}</td>
<td><a href="/control/book/edit?bookInfo.id=${b.id}">编辑</a>
<a href="/control/book/delete?bookInfo.id=${b.id}">删除</a>
<a href="<c:url value="/control/book/chapter/chapterlist"><c:param name="bookid" value="${b.id}"/><c:param name="bookname" value="${b.title}"/></c:url>">章节</a></td></tr>
</c:forEach>
</table>
<c:url var="pageurl" value="/control/book/index"><c:param name="titleorauthor" value="${titleorauthor}"/></c:url>
<c:set var="pageurl" value="${pageurl}&"/>
<%@ include file="/WEB-INF/page/share/pages.jsp" %>
<p><a href="/control/index">后台首页</a></p>
</body></html>
