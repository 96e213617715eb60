/*
 * Loops a tag body over every property that has Struts errors, exposing the property name and that
 * property's first error message as the page attributes errorProperty and errorMessage on each
 * pass. doStartTag sets up the first pass and doAfterBody each later one. The buffered output is
 * flushed only after the last pass.
 */
package com.cj.strutserror;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

public class ForEachErrorTag extends BodyTagSupport{
	/**
	 * Set by doStartTag, advanced by doAfterBody, and cleared by release, so doAfterBody depends
	 * on doStartTag having run first.
	 */
	private Iterator iterator = null; 		

	public ForEachErrorTag() 
	{
	}
	
	public int doStartTag() throws JspException
	{
		HttpServletRequest httpServletRequest = (HttpServletRequest)pageContext.getRequest();

		ActionErrors errors = null;
		errors = (ActionErrors) httpServletRequest.getAttribute("org.apache.struts.action.ERROR");
		ActionError error = null;
		if(errors == null)
			return SKIP_BODY;

		if(errors.empty())
			return SKIP_BODY;

		iterator = errors.properties();
		if(iterator == null)
			return SKIP_BODY;
		
		if(!iterator.hasNext())
			return SKIP_BODY;
		
		// The first property name is consumed here, so doAfterBody continues from the second.
		String property = (String)iterator.next();		

		error = (ActionError)(errors.get(property).next());
		
		pageContext.setAttribute("errorProperty", property, pageContext.PAGE_SCOPE);

		String errorMessage = null;
		// The message is the error's first replacement value when values exist, with a null value
		// becoming an empty string; otherwise it is the message key itself.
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
		
		pageContext.setAttribute("errorMessage", errorMessage, pageContext.PAGE_SCOPE);
		
		return EVAL_BODY_BUFFERED;
	}
    public int doAfterBody()throws JspException
    {
		ActionError error = null;

		if(iterator.hasNext())
		{

			String property = "";	
			property = (String) iterator.next();		

			HttpServletRequest httpServletRequest = (HttpServletRequest)pageContext.getRequest();
			ActionErrors errors = null;
			errors = (ActionErrors) httpServletRequest.getAttribute("org.apache.struts.action.ERROR");
			error = (ActionError)(errors.get(property).next());

			pageContext.setAttribute("errorProperty", property, pageContext.PAGE_SCOPE);

			String errorMessage = "";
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
			pageContext.setAttribute("errorMessage", errorMessage, pageContext.PAGE_SCOPE);

			return EVAL_BODY_AGAIN;
		}

		// This point is reached once the iterator is exhausted. The buffered content holds every
		// pass of the body and goes to the enclosing writer in one write.
		try
		{
			BodyContent bodyContent = getBodyContent();
			bodyContent.writeOut(getPreviousOut());
		}
		catch(Exception e)
		{
			throw new JspException(e.toString());
		}
 		return SKIP_BODY;
    }
	
	public void release()
	{
		iterator = null;
	}
}
