<%@ page import="org.apache.struts.Globals, org.apache.struts.action.ActionError, org.apache.struts.action.ActionErrors" %>
<%@ taglib uri="http://cj.com/strutserror" prefix="err" %>
<%
	ActionErrors errors = new ActionErrors();
	errors.add("a", new ActionError("a.first", "it's <\"x\">\\\n"));
	errors.add("a", new ActionError("a.second", "second"));
	errors.add("b", new ActionError("b.null", (Object)null));
	request.setAttribute(Globals.ERROR_KEY, errors);
%>
each:<err:forEachError>[<%= errorProperty %>=<%= errorMessage %>]</err:forEachError>
none:<err:getErrorMessage property="none"/>
written:<err:getErrorMessage property="a"/>
<err:getErrorMessage id="stored" property="a"/>stored:<%= stored %>
null:<err:getErrorMessage property="b"/>
<% if(request.getParameter("stay") != null) { %><err:popupError back="false" stop="false"/><% } %>
<err:popupError property="a"/>
end
