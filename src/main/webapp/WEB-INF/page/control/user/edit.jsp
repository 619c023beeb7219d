<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>修改密码</title></head>
<body>
<h1>修改密码</h1>
<form action="/control/user/update" method="post">
<input type="hidden" name="user.id" value="${user.id}">
<p>用户名 <input type="text" name="user.username" value="<c:out value="${user.username}"/>" readonly></p>
<p>旧密码 <input type="password" name="oldpwd"></p>
<p>新密码 <input type="password" name="user.password"></p>
<p><input type="submit" value="保存"></p>
</form>
</body></html>
