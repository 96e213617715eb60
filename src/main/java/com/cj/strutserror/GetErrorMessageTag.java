/*
 * Finds one Struts error, either the first one for the given property or, when no property is set,
 * the first of all errors, and turns it into a message string. With id set, the message is stored
 * as a page-scope attribute under that name; otherwise it is HTML-escaped and written to the page.
 * Both attributes are cleared after each use.
 */
package com.cj.strutserror;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

public class GetErrorMessageTag extends TagSupport
{
	private String property = null;
	private String id = null;

	public GetErrorMessageTag() 
	{
	}
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return(id);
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
			if(!iterator.hasNext())
				return EVAL_PAGE;
				
			error = (ActionError)(iterator.next());
		}
		else
		{
			// With no property, the first error overall is taken; the empty() check above ensures
			// there is one to take.
			error = (ActionError)(errors.get().next());
		}
		
		String errorMessage = null;
		// Same rule as the other error tags: first replacement value, with null becoming "",
		// otherwise the message key.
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
		
		if(id != null)
		{
			// Stored raw, not escaped; only the direct write below goes through escapeHtml.
			pageContext.setAttribute(id, errorMessage, pageContext.PAGE_SCOPE);
		}
		else
		{
			try
			{
				pageContext.getOut().write(escapeHtml(errorMessage));
			}
			catch(Exception e)
			{
				throw new JspException("Could not save body " + e.toString());
			}
		}
		
		// Clears id and property so a reused handler does not carry them into its next use.
		dropData();

		return EVAL_PAGE;
	}
	
	/**
	 * Works char by char, so "&" is escaped once: "a<b&c" becomes "a&lt;b&amp;c". Null comes back
	 * as null.
	 */
	private static String escapeHtml(String s)
	{
		if(s == null)
			return s;
		
		StringBuffer out = new StringBuffer(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '&': out.append("&amp;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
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
		id = null;
		property = null;
	}
}
