<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>后台登录</title></head>
<body>
<h1>后台登录</h1>
<form action="/admin/login" method="post">
<p>用户名 <input type="text" name="user.username"></p>
<p>密码 <input type="password" name="user.password"></p>
<p><input type="submit" value="登录"></p>
</form>
</body></html>
