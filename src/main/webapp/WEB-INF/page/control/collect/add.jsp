<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>采集规则</title></head>
<body>
<h1>${isedit ? '编辑采集规则' : '添加采集规则'}</h1>
<p>规则中可用的标记：[!contenturl] 书籍页地址，[!title] 书名，[!imageurl] 封面地址，[!author] 作者，[!intro] 简介，
[!booktype] 类型，[!bookstate] 状态（已完结），[!updatetime] 更新时间，[!chapterurl] 与 [!chaptertitle] 章节地址与章节名，[!chapterContent] 章节内容。</p>
<form action="/control/collect/${isedit ? 'update' : 'insert'}" method="post">
<c:if test="${isedit}"><input type="hidden" name="siteinfo.id" value="${siteinfo.id}"></c:if>
<p>网站名称 <input type="text" size="80" name="siteinfo.sitename" value="<c:out value="${siteinfo.sitename}"/>"></p>
<p>网页编码 <input type="text" size="80" name="siteinfo.charset" value="<c:out value="${siteinfo.charset}"/>"></p>
<p>域名 <input type="text" size="80" name="siteinfo.domain" value="<c:out value="${siteinfo.domain}"/>"></p>
<p>列表页地址（每行一个）<br><textarea name="siteinfo.listUrl" rows="4" cols="80"><c:out value="${siteinfo.listUrl}"/></textarea></p>
<p>书籍页地址规则<br><textarea name="siteinfo.contentUrlReg" rows="4" cols="80"><c:out value="${siteinfo.contentUrlReg}"/></textarea></p>
<p>书名规则 <input type="text" size="80" name="siteinfo.titleReg" value="<c:out value="${siteinfo.titleReg}"/>"></p>
<p>封面规则 <input type="text" size="80" name="siteinfo.imgurlReg" value="<c:out value="${siteinfo.imgurlReg}"/>"></p>
<p>作者规则 <input type="text" size="80" name="siteinfo.authorReg" value="<c:out value="${siteinfo.authorReg}"/>"></p>
<p>简介规则<br><textarea name="siteinfo.introReg" rows="4" cols="80"><c:out value="${siteinfo.introReg}"/></textarea></p>
<p>类型规则 <input type="text" size="80" name="siteinfo.booktypeReg" value="<c:out value="${siteinfo.booktypeReg}"/>"></p>
<p>状态规则 <input type="text" size="80" name="siteinfo.stateReg" value="<c:out value="${siteinfo.stateReg}"/>"></p>
<p>更新时间规则 <input type="text" size="80" name="siteinfo.updatetimeReg" value="<c:out value="${siteinfo.updatetimeReg}"/>"></p>
<p>章节地址和章节名规则 <input type="text" size="80" name="siteinfo.chaptertitleAndUrlReg" value="<c:out value="${siteinfo.chaptertitleAndUrlReg}"/>"></p>
<p>章节内容规则<br><textarea name="siteinfo.chapterContentReg" rows="4" cols="80"><c:out value="${siteinfo.chapterContentReg}"/></textarea></p>
<p>要替换的内容（每行一个）<br><textarea name="siteinfo.oldcontent" rows="4" cols="80"><c:out value="${siteinfo.oldcontent}"/></textarea></p>
<p>替换成的内容（每行一个）<br><textarea name="siteinfo.newcontent" rows="4" cols="80"><c:out value="${siteinfo.newcontent}"/></textarea></p>
<p><input type="submit" value="保存"></p>
</form>
<p><a href="/control/collect/index">采集规则</a></p>
</body></html>
