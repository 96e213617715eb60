package com.cj.strutserror;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Serves example/ in embedded Tomcat at http://localhost:8080/ and waits.
 */
public class ExampleServer
{
	public static void main(String[] args) throws Exception
	{
		Tomcat tomcat = create(8080);
		tomcat.start();
		tomcat.getServer().await();
	}

	/**
	 * Makes a Tomcat on the port, 0 for a free one, with example/ at the root, to be started.
	 */
	static Tomcat create(int port)
	{
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir("target/tomcat");
		tomcat.setPort(port);
		tomcat.getConnector();
		addWebapp(tomcat, "", "example");
		return tomcat;
	}

	/**
	 * Adds a web application whose pages find the descriptor in target/classes/META-INF and the
	 * classes on this class path.
	 */
	static Context addWebapp(Tomcat tomcat, String path, String dir)
	{
		Context context = tomcat.addWebapp(path, new File(dir).getAbsolutePath());
		StandardJarScanner jarScanner = (StandardJarScanner)context.getJarScanner();
		jarScanner.setScanAllDirectories(true);
		// The Struts 1.1 jar's manifest names jars that Maven does not bring
		jarScanner.setScanManifest(false);
		context.setParentClassLoader(ExampleServer.class.getClassLoader());
		return context;
	}
}
