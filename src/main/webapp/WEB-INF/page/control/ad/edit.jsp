<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑广告</title></head>
<body>
<h1>${empty ad ? '添加广告' : '编辑广告'}</h1>
<form action="/control/ad/${empty ad ? 'insert' : 'update'}" method="post">
<c:if test="${not empty ad}"><input type="hidden" name="ad.id" value="${ad.id}"></c:if>
<p>文件名（不带 .js） <input type="text" name="ad.filename" value="<c:out value="${ad.filename}"/>"></p>
<p>脚本内容<br><textarea name="ad.content" rows="10" cols="80"><c:out value="${ad.content}"/></textarea></p>
<p><input type="submit" value="保存"></p>
</form>
</body></html>
