<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>广告管理</title></head>
<body>
<h1>广告管理</h1>
<p><a href="/control/ad/add">添加广告</a></p>
<table border="1">
<tr><th>ID</th><th>文件名</th><th>路径</th><th>操作</th></tr>
<c:forEach items="${pageView.records}" var="ad">
<tr><td>${ad.id}</td><td><c:out value="${ad.filename}"/></td><td><c:out value="${ad.filepath}"/></td>
<td><a href="/control/ad/edit?ad.id=${ad.id}">编辑</a>
<a href="<c:url value="/control/ad/delete"><c:param name="ad.id" value="${ad.id}"/><c:param name="ad.filename" value="${ad.filename}"/></c:url>">删除</a></td></tr>
</c:forEach>
</table>
<c:set var="pageurl" value="/control/ad/index?"/>
<%@ include file="/WEB-INF/page/share/pages.jsp" %>
<p><a href="/control/index">后台首页</a></p>
</body></html>
