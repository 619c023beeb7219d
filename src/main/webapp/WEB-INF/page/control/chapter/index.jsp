<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>章节管理</title></head>
<body>
<h1><c:out value="${bookname}"/> 章节管理</h1>
<form action="/control/book/chapter/chapterlist" method="get">
<input type="hidden" name="bookid" value="${bookid}"><input type="hidden" name="bookname" value="<c:out value="${bookname}"/>">
章节名 <input type="text" name="title" value="<c:out value="${title}"/>"> <input type="submit" value="搜索"></form>
<table border="1">
<tr><th>ID</th><th>章节名</th><th>已采集</th><th>操作</th></tr>
<c:forEach items="${pageView.records}" var="ch">
<c:url var="edit" value="/control/book/chapter/edit"><c:param name="chapterid" value="${ch.id}"/><c:param name="bookid" value="${bookid}"/><c:param name="bookname" value="${bookname}"/></c:url>
<c:url var="delete" value="/control/book/chapter/delete"><c:param name="chapterid" value="${ch.id}"/><c:param name="bookid" value="${bookid}"/><c:param name="bookname" value="${bookname}"/></c:url>
<tr><td>${ch.id}</td><td><c:out value="${ch.title}"/></td><td>${ch.iscollected}</td>
<td><a href="${edit}">编辑</a> <a href="${delete}">删除</a></td></tr>
</c:forEach>
</table>
<c:url var="pageurl" value="/control/book/chapter/chapterlist"><c:param name="bookid" value="${bookid}"/><c:param name="bookname" value="${bookname}"/><c:param name="title" value="${title}"/></c:url>
<c:set var="pageurl" value="${pageurl}&"/>
<%@ include file="/WEB-INF/page/share/pages.jsp" %>
<p><a href="/control/book/index">书籍管理</a></p>
</body></html>
