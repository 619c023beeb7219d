<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>提示</title></head>
<body>
<p><s:property value="#message" escapeHtml="false"/></p>
<p><a href="<s:property value="#urladdress"/>">确定</a></p>
</body>
</html>
