<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>书籍类型</title></head>
<body>
<h1>书籍类型</h1>
<table border="1">
<tr><th>ID</th><th>名称</th><th>文件名</th><th>操作</th></tr>
<c:forEach items="${pageView.records}" var="t">
<tr><td>${t.id}</td><td><c:out value="${t.name}"/></td><td><c:out value="${t.filename}"/></td><td><a href="/control/booktype/edit?bookType.id=${t.id}">编辑</a></td></tr>
</c:forEach>
</table>
<c:set var="pageurl" value="/control/booktype/index?"/>
<%@ include file="/WEB-INF/page/share/pages.jsp" %>
<p><a href="/control/index">后台首页</a></p>
</body></html>
