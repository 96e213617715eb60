/*
 * Starts one embedded Tomcat for the whole class, serving the example pages at the root and
 * src/test/jsp under /test. Each test fetches a page over HTTP and checks the rendered text for
 * what the error tags wrote. All tests share the static server, so start must run before any get
 * and stop after the last test.
 */
package com.cj.strutserror;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the tags in embedded Tomcat, through the descriptor, on the example page and on
 * src/test/jsp/tags.jsp.
 */
public class ErrorTagsTest
{
	private static Tomcat tomcat;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the system pick a free port, and get reads the real one back from the
		// connector.
		tomcat = ExampleServer.create(0);
		ExampleServer.addWebapp(tomcat, "/test", "src/test/jsp");
		tomcat.start();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		tomcat.stop();
		tomcat.destroy();
	}

	private static String get(String path) throws Exception
	{
		URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
		try(InputStream in = url.openStream(); Scanner scanner = new Scanner(in, "UTF-8"))
		{
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body, and an empty body gives "" because hasNext() is false.
			return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
		}
	}

	/**
	 * An empty name, and an email whose %3C and %27 decode to < and ', so both fields have errors.
	 */
	private static final String INVALID = "/?name=&email=a%3Cb%27c";

	@Test
	public void forEachErrorListsEachProperty() throws Exception
	{
		String page = get(INVALID);
		assertTrue(page, page.contains("Property: name<br>\n\tMessage: error.name.required</li>"));
		assertTrue(page, page.contains("Property: email<br>\n\tMessage: a&lt;b'c is not an email address</li>"));
	}

	@Test
	public void getErrorMessageWritesEachFieldsError() throws Exception
	{
		String page = get(INVALID);
		assertTrue(page, page.contains("<input name=\"name\"> error.name.required<br>"));
		// Unlike the forEachError text, this output also escapes the apostrophe as &#39;.
		assertTrue(page, page.contains("<input name=\"email\"> a&lt;b&#39;c is not an email address<br>"));
		assertTrue(page, page.contains("First error: error.name.required"));
	}

	@Test
	public void popupErrorAlertsFirstErrorAndStopsPage() throws Exception
	{
		String page = get(INVALID);
		// Checking endsWith shows nothing of the page follows the alert script.
		assertTrue(page, page.endsWith("\n<script language=\"JavaScript\">\nalert('error.name.required');\n</script>\n"));
	}

	@Test
	public void noErrorsWriteNothing() throws Exception
	{
		String page = get("/");
		assertFalse(page, page.contains("Property:"));
		assertTrue(page, page.contains("<input name=\"name\"> <br>"));
		assertFalse(page, page.contains("First error"));
		assertFalse(page, page.contains("<script"));
		assertTrue(page, page.endsWith("</html>\n"));
		assertTrue(get("/test/tags.jsp").contains("none:\n"));
	}

	@Test
	public void forEachErrorGivesFirstErrorOfEachProperty() throws Exception
	{
		String page = get("/test/tags.jsp");
		assertTrue(page, page.contains("each:[a=it's <\"x\">\\\n][b=]\n"));
	}

	@Test
	public void getErrorMessageEscapesWhatItWritesButNotWhatItStores() throws Exception
	{
		String page = get("/test/tags.jsp");
		assertTrue(page, page.contains("written:it&#39;s &lt;&quot;x&quot;&gt;\\\n"));
		assertTrue(page, page.contains("stored:it's <\"x\">\\\n"));
		assertTrue(page, page.contains("null:\n"));
	}

	private static final String ALERT = "<script language=\"JavaScript\">\nalert('it\\'s \\u003C\\\"x\\\">\\\\\\n');\n";

	@Test
	public void popupErrorEscapesAndByDefaultGoesBackAndStops() throws Exception
	{
		assertTrue(get("/test/tags.jsp").endsWith("\n" + ALERT + "history.go(-1);\n</script>\n"));
		String page = get("/test/tags.jsp?stay");
		// With stay, the first alert does not go back, and rendering continues to a second one
		// that does. The missing "end" shows the page stops after that second alert.
		assertTrue(page, page.contains("\n" + ALERT + "</script>\n\n\n" + ALERT + "history.go(-1);\n</script>\n"));
		assertFalse(page, page.contains("end"));
	}
}
