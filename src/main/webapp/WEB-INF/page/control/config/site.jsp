<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>网站设置</title></head>
<body>
<h1>网站设置</h1>
<form action="/control/systemconfig/site/update" method="post">
<c:set var="s" value="${siteConfigInfo}"/>
<p>网站名称 <input type="text" name="siteConfigInfo.sitename" value="<c:out value="${s.sitename}"/>"></p>
<p>标题 <input type="text" name="siteConfigInfo.sitetitle" value="<c:out value="${s.sitetitle}"/>"></p>
<p>关键词 <input type="text" name="siteConfigInfo.sitekeyword" value="<c:out value="${s.sitekeyword}"/>"></p>
<p>描述 <input type="text" name="siteConfigInfo.sitedescription" value="<c:out value="${s.sitedescription}"/>"></p>
<p>网址 <input type="text" name="siteConfigInfo.siteurl" value="<c:out value="${s.siteurl}"/>"></p>
<p>模板 <input type="text" name="siteConfigInfo.template" value="<c:out value="${s.template}"/>"></p>
<p>网址重写（0 关闭） <input type="text" name="siteConfigInfo.urlwrite_tag" value="<c:out value="${s.urlwrite_tag}"/>"></p>
<p>重写模式（1 为 /bookinfo/ID.html 与 /list/类型ID/） <input type="text" name="siteConfigInfo.url_mode" value="<c:out value="${s.url_mode}"/>"></p>
<p><input type="submit" value="保存"></p>
</form>
<p><a href="/control/index">后台首页</a></p>
</body></html>
