/*
 * Shows the first Struts error, for a given property or overall, as a JavaScript alert written
 * into the page. With back set (the default), the script also steps the browser back one history
 * entry. With stop set (the default), the rest of the page is skipped. The message is escaped for
 * a single-quoted script string, and all three attributes revert to their defaults after each use.
 */
package com.cj.strutserror;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

public class PopupErrorTag extends TagSupport
{
	private String property = null;
	/**
	 * Both default to true and are restored to true by dropData.
	 */
	private boolean back	= true;
	private boolean stop	= true;

	public PopupErrorTag() 
	{
	}
	
	public void setBack(boolean back)
	{
		this.back = back;
	}
	
	public boolean getBack()
	{
		return(back);
	}
	
	public void setStop(boolean stop)
	{
		this.stop = stop;
	}
	
	public boolean getStop()
	{
		return(stop);
	}
	
	public void setProperty(String property)
	{
		this.property = property;
	}
	
	public String getProperty()
	{
		return(property);
	}
	
	public int doEndTag() throws JspException
	{
		HttpServletRequest httpServletRequest = (HttpServletRequest)pageContext.getRequest();

		ActionErrors errors = null;
		errors = (ActionErrors) httpServletRequest.getAttribute("org.apache.struts.action.ERROR");
		
		ActionError error = null;
		if(errors == null)
			return EVAL_PAGE;
		
		if(errors.empty())
			return EVAL_PAGE;

		if(property != null)
		{
			Iterator iterator = errors.get(property);
			// A named property with no errors writes nothing and leaves the page running, whatever
			// stop says.
			if(!iterator.hasNext())
				return EVAL_PAGE;
				
			error = (ActionError)(iterator.next());
		}
		else
		{
			error = (ActionError)(errors.get().next());
		}
		
		String errorMessage = null;
		if(error.getValues() != null)
		{
			errorMessage = (String)error.getValues()[0];
			if(errorMessage == null)
				errorMessage = "";
		}
		else
		{
			errorMessage = error.getKey();
		}
		
		// For the message Don't, the output is a script block containing alert('Don\'t'); followed
		// by history.go(-1); when back is true.
		StringBuffer strb = new StringBuffer("");
		strb.append("\n<script language=\"JavaScript\">\n");
		strb.append("alert('");
		strb.append(escapeJavaScript(errorMessage));
		strb.append("');\n");
		if(back)
			strb.append("history.go(-1);\n");
		
		strb.append("</script>\n");
		try
		{
			pageContext.getOut().write(strb.toString());
		}
		catch(Exception e)
		{
			throw new JspException("Could not save body " + e.toString());
		}
		// stop is read before dropData resets it to true.
		boolean skipPage = stop;
		dropData();

		// SKIP_PAGE ends evaluation of the remaining JSP after the script has been written.
		if(skipPage)
			return SKIP_PAGE;
			
		return EVAL_PAGE;
	}
	
	// Makes the message safe to place inside a single-quoted JavaScript string in a script block
	private static String escapeJavaScript(String s)
	{
		if(s == null)
			return s;
		
		StringBuffer out = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '\\': out.append("\\\\"); break;
				case '\'': out.append("\\'"); break;
				case '"': out.append("\\\""); break;
				case '\n': out.append("\\n"); break;
				case '\r': out.append("\\r"); break;
				case '<': out.append("\\u003C"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	public void release()
	{
		dropData();
	}
	
	private void dropData()
	{
		property = null;
		back	 = true;
		stop	 = true;
	}
}
