<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>友情链接</title></head>
<body>
<h1>友情链接</h1>
<p><a href="/control/flink/add">添加友情链接</a></p>
<table border="1">
<tr><th>ID</th><th>网站名称</th><th>网址</th><th>操作</th></tr>
<c:forEach items="${pageView.records}" var="link">
<tr><td>${link.id}</td><td><c:out value="${link.sitename}"/></td><td><c:out value="${link.siteurl}"/></td>
<td><a href="/control/flink/edit?flink.id=${link.id}">编辑</a> <a href="/control/flink/delete?flink.id=${link.id}">删除</a></td></tr>
</c:forEach>
</table>
<c:set var="pageurl" value="/control/flink/index?"/>
<%@ include file="/WEB-INF/page/share/pages.jsp" %>
<p><a href="/control/index">后台首页</a></p>
</body></html>
