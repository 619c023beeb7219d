<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑书籍类型</title></head>
<body>
<h1>编辑书籍类型</h1>
<form action="/control/booktype/update" method="post">
<input type="hidden" name="bookType.id" value="${bookType.id}">
<p>名称 <input type="text" name="bookType.name" value="<c:out value="${bookType.name}"/>"></p>
<p>文件名 <input type="text" name="bookType.filename" value="<c:out value="${bookType.filename}"/>"></p>
<p><input type="submit" value="保存"></p>
</form>
</body></html>
