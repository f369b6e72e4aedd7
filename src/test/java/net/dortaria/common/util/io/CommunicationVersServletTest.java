/*
 * Starts a local HTTP server on a free port and posts text with non-ASCII characters through
 * CommunicationVersServlet. The server decodes the body in the charset named by the request and
 * replies whether it matches the original text.
 */
package net.dortaria.common.util.io;

import static org.junit.Assert.assertEquals;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class CommunicationVersServletTest {

	/** A request with accents, a ligature and a euro sign reaches the server as written, in the charset it names */
	@Test
	public void requestKeepsNonAsciiText() throws Exception {
		final String text = "coordonn\u00e9es 12,5 \u20ac \u0153uvre";
		// Port 0 lets the system pick a free port, which the client reads back from
		// server.getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/servlet", ex -> {
			String type = ex.getRequestHeaders().getFirst("Content-type");
			// The server falls back to ISO-8859-1 when Content-type names no charset. That charset
			// can hold é but not € or œ, so a request sent without a fitting charset would get
			// "changed".
			Charset cs = type.contains("charset=") ? Charset.forName(type.substring(type.indexOf("charset=") + 8))
					: StandardCharsets.ISO_8859_1;
			byte[] reply = (text.equals(new String(ex.getRequestBody().readAllBytes(), cs)) ? "same" : "changed").getBytes();
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		server.start();
		try {
			CommunicationVersServlet c = new CommunicationVersServlet("http://localhost:" + server.getAddress().getPort() + "/servlet");
			// The expected answer carries a trailing newline after the one-line reply.
			assertEquals("same\n", c.postToServeur(text));
		} finally {
			server.stop(0);
		}
	}
}
