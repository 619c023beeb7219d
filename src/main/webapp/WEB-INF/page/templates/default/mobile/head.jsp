<%-- 各页共用的页头：网站名称、分类菜单和搜索框 --%>
<h1><a href="/">${siteInfo.sitename}</a></h1>
<p><a href="/">首页</a> <g:menu var="menu" num="20"><a href="${menu.listurl}">${menu.name}</a> </g:menu><a href="/selfdefine?temname=paihang">排行榜</a></p>
<form action="/search" method="get"><input type="text" name="wd" value="<c:out value="${wd}"/>"> <input type="submit" value="搜索"></form>
