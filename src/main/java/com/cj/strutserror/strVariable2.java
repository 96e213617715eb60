/*
 * Declares errorProperty and errorMessage, the page attribute names ForEachErrorTag fills, as
 * nested String variables visible only inside the tag body.
 */
package com.cj.strutserror;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class strVariable2 extends TagExtraInfo 
{
	public VariableInfo[] getVariableInfo(TagData data) 
	{
		VariableInfo vi1 = new VariableInfo("errorProperty", "java.lang.String", true, VariableInfo.NESTED );
		VariableInfo vi2 = new VariableInfo("errorMessage", "java.lang.String", true, VariableInfo.NESTED );
		VariableInfo [] vs = {vi1, vi2};
		return vs;
	}
}
