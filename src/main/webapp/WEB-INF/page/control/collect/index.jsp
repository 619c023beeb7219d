<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>采集规则</title></head>
<body>
<h1>采集规则</h1>
<p><a href="/control/collect/add">添加采集规则</a></p>
<table border="1">
<tr><th>ID</th><th>网站</th><th>域名</th><th>操作</th></tr>
<c:forEach items="${pageView.records}" var="site">
<tr><td>${site.id}</td><td><c:out value="${site.sitename}"/></td><td><c:out value="${site.domain}"/></td>
<td><a href="/control/collect/edit?siteinfo.id=${site.id}">编辑</a>
<a href="/control/collect/delete?siteinfo.id=${site.id}">删除</a>
<a href="/control/collect/startcollect?siteinfo.id=${site.id}">开始采集</a>
<a href="/control/collect/update/start?siteinfo.id=${site.id}">开始更新</a>
<a href="/control/collect/update/start?siteinfo.id=${site.id}&amp;iscollectchapter=1">采集未采集的章节内容</a></td></tr>
</c:forEach>
</table>
<c:set var="pageurl" value="/control/collect/index?"/>
<%@ include file="/WEB-INF/page/share/pages.jsp" %>
<p><a href="/control/index">后台首页</a></p>
</body></html>
