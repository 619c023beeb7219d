<%-- 后台分页链接：使用者先设置 pageurl（以 ? 或 & 结尾），再静态包含本文件 --%>
<p>共${pageView.totalrecords}条记录 页次:${pageView.currentpage}/${pageView.totalpage}页
<c:if test="${pageView.totalpage > 0}">
<c:forEach begin="${pageView.pageindex.firstindex}" end="${pageView.pageindex.lastindex}" var="p">
<c:choose><c:when test="${p == pageView.currentpage}"><b>${p}</b></c:when><c:otherwise><a href="${pageurl}page=${p}">${p}</a></c:otherwise></c:choose>
</c:forEach>
</c:if>
</p>
