<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑友情链接</title></head>
<body>
<h1>${empty flink ? '添加友情链接' : '编辑友情链接'}</h1>
<form action="/control/flink/${empty flink ? 'insert' : 'update'}" method="post">
<c:if test="${not empty flink}"><input type="hidden" name="flink.id" value="${flink.id}"></c:if>
<p>网站名称 <input type="text" name="flink.sitename" value="<c:out value="${flink.sitename}"/>"></p>
<p>网址 <input type="text" name="flink.siteurl" value="<c:out value="${flink.siteurl}"/>"></p>
<p><input type="submit" value="保存"></p>
</form>
</body></html>
