/*
 * Sends a text request to a fixed URL and returns the whole reply as text. The constructor only
 * stores the target; postToServeur opens a new connection on each call. It writes the body as
 * UTF-8 output, which for an HTTP URL makes the request a POST, and then reads the reply line by
 * line.
 */
package net.dortaria.common.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

public class CommunicationVersServlet implements java.io.Serializable {
	String servletLoc;
public CommunicationVersServlet(String servlet)
{
	java.lang.System.out.println("Communication via servlet : "+servlet);
	servletLoc=servlet;
}
/**
 * Each reply line is appended with a "\n", so a reply without a final newline still ends with one.
 * A failure while writing the body is logged and rethrown unchanged.
 */
public String postToServeur(String requete) throws Exception
{
	 StringBuffer results = new StringBuffer() ;
	 URL action = new URL(servletLoc);     
	 URLConnection url = action.openConnection() ;
		    url.setDoInput(true);
	   	    url.setDoOutput(true);
	     	url.setUseCaches(false);

		    url.setRequestProperty("Content-type", "text/plain; charset=UTF-8");
		    // The body is sent in UTF-8, and the length counts its bytes.
		    byte[] corps = requete.getBytes(StandardCharsets.UTF_8);
		    url.setRequestProperty("Content-length",""+corps.length);
   		try
		{
		    DataOutputStream out = new DataOutputStream(url.getOutputStream());
		    out.write(corps);
		    out.flush();
		    out.close();
		}
		catch(IOException ex)
		{
			java.lang.System.out.println("Communication via servlet problem ");
			java.lang.System.out.println("Communication via servlet : "+servletLoc);
			java.lang.System.out.println("Communication via servlet : "+ex);
			throw ex;
		}

		// The reader uses the platform default charset, not the UTF-8 used for the request body.
		DataInputStream in = new DataInputStream (new BufferedInputStream (url.getInputStream ()));
		String line;

		BufferedReader d = new BufferedReader (new InputStreamReader (in));
		try
		{
			while (null != ((line = d.readLine ())))
			{
				results.append (line + "\n");
			}
		}
		finally
		{
			d.close();
		}
		return results.toString();
}
}
