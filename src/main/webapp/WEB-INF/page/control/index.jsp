<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>后台管理</title></head>
<body>
<h1>后台管理</h1>
<ul>
<li><a href="/control/book/index">书籍管理</a></li>
<li><a href="/control/booktype/index">书籍类型</a></li>
<li><a href="/control/book/downimg">批量下载封面图片</a></li>
<li><a href="/control/book/genetxts">批量生成小说zip</a></li>
<li><a href="/control/collect/index">采集规则</a></li>
<li><a href="/control/ad/index">广告管理</a></li>
<li><a href="/control/flink/index">友情链接</a></li>
<li><a href="/control/user/index">用户管理</a></li>
<li><a href="/control/systemconfig/site/index">网站设置</a></li>
<li><a href="/control/html/create">生成静态首页</a></li>
<li><a href="/admin/logout">退出</a></li>
</ul>
</body></html>
