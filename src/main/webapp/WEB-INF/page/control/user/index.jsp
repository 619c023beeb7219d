<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>用户管理</title></head>
<body>
<h1>用户管理</h1>
<table border="1">
<tr><th>ID</th><th>用户名</th><th>操作</th></tr>
<c:forEach items="${pageView.records}" var="u">
<tr><td>${u.id}</td><td><c:out value="${u.username}"/></td><td><a href="/control/user/edit?user.id=${u.id}">修改密码</a></td></tr>
</c:forEach>
</table>
<c:set var="pageurl" value="/control/user/index?"/>
<%@ include file="/WEB-INF/page/share/pages.jsp" %>
<p><a href="/control/index">后台首页</a></p>
</body></html>
