<%@ page import="org.apache.struts.Globals, org.apache.struts.action.ActionError, org.apache.struts.action.ActionErrors" %>
<%@ taglib uri="http://cj.com/strutserror" prefix="err" %>
<%!
	static String html(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;");
	}
%>
<%
	// What a Struts action's validation and saveErrors would do
	ActionErrors errors = new ActionErrors();
	String name = request.getParameter("name");
	String email = request.getParameter("email");
	if(name != null && name.trim().length() == 0)
		errors.add("name", new ActionError("error.name.required"));
	if(email != null && email.indexOf('@') < 0)
		errors.add("email", new ActionError("error.email.invalid", email + " is not an email address"));
	request.setAttribute(Globals.ERROR_KEY, errors);
%>
<html>
<body>
<ul>
<err:forEachError>
	<li>Property: <%= errorProperty %><br>
	Message: <%= html(errorMessage) %></li>
</err:forEachError>
</ul>
<form method="get">
	Name: <input name="name"> <err:getErrorMessage property="name"/><br>
	Email: <input name="email"> <err:getErrorMessage property="email"/><br>
	<input type="submit">
</form>
<err:getErrorMessage id="firstError"/>
<% if(firstError != null) { %><p>First error: <%= html(firstError) %></p><% } %>
<err:popupError back="false"/>
</body>
</html>
