<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑书籍</title></head>
<body>
<h1>编辑书籍</h1>
<form action="/control/book/update" method="post">
<input type="hidden" name="bookInfo.id" value="${bookInfo.id}">
<p>书名 <input type="text" name="bookInfo.title" value="<c:out value="${bookInfo.title}"/>"></p>
<p>作者 <input type="text" name="bookInfo.author" value="<c:out value="${bookInfo.author}"/>"></p>
<p>类型 <select name="bookInfo.booktype">
<c:forEach items="${bookTypes}" var="t"><option value="${t.id}"<c:if test="${t.id == bookInfo.booktype}"> selected</c:if>><c:out value="${t.name}"/></option></c:forEach>
</select></p>
<p>完结 <select name="bookInfo.isfinish"><option value="false">连载中</option><option value="true"<c:if test="${bookInfo.isfinish}"> selected</c:if>>已完结</option></select></p>
<p>星级 <input type="text" name="bookInfo.stars" value="${bookInfo.stars}"></p>
<p>点击 <input type="text" name="bookInfo.hit" value="${bookInfo.hit}"></p>
<p>简介 <textarea name="bookInfo.intro" rows="6" cols="60"><c:out value="${bookInfo.intro}"/></textarea></p>
<p><input type="submit" value="保存"></p>
</form>
</body></html>
