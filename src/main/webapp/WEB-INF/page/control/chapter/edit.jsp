<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>编辑章节</title></head>
<body>
<h1>编辑章节</h1>
<form action="/control/book/chapter/update" method="post">
<input type="hidden" name="chapterid" value="${chapter.id}">
<input type="hidden" name="bookid" value="${bookid}">
<input type="hidden" name="bookname" value="<c:out value="${bookname}"/>">
<p>章节名 <input type="text" name="title" value="<c:out value="${chapter.title}"/>"></p>
<p><input type="submit" value="保存"></p>
</form>
</body></html>
