<%@ page contentType="text/xml; charset=GBK" pageEncoding="UTF-8" %><?xml version="1.0" encoding="GBK"?>
<%= request.getAttribute("treeXml") %>
