/*
 * Sends requests through Service.sendRequest to a local HttpServer that echoes the method, the
 * query and the body as one line. Form sets three public fields, and the expected answers show
 * which are sent and how they are encoded. GET carries them in the query and POST in the body. A
 * 404 reply or a refused connection makes sendRequest return null.
 */
package cn.braretro.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pingan.wifi.HttpMethod;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	public static class Form extends ServiceRequest {
		/**
		 * Only this field shows up in the expected answers. The null String and the int count are
		 * left out.
		 */
		public String name = "平安";
		public String empty = null;
		public int count = 3;
	}

	static class Echo extends Service {
		Form form = new Form();

		public ServiceResponse execute(ServiceRequest request) {
			return null;
		}

		String send(HttpMethod method, String url) {
			return sendRequest(method, url, form);
		}
	}

	HttpServer server;
	String base;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			// On /raw the query is echoed still percent-encoded, so the test can see the escaping.
			// Other paths echo it decoded.
			String query = ex.getRequestURI().getPath().equals("/raw") ? ex.getRequestURI().getRawQuery() : ex.getRequestURI().getQuery();
			// A GET has an empty body, so its echo ends in a space, as in "GET name=x ". A POST
			// has no query, so its echo reads "POST null name=x".
			byte[] b = (ex.getRequestMethod() + " " + query + " " + body).getBytes("UTF-8");
			// Only /missing answers 404. Every other path answers 200 with the echo.
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/missing") ? 404 : 200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void sendsPublicStringFieldsAsQueryOrForm() {
		assertEquals("GET name=平安 ", new Echo().send(HttpMethod.GET, base + "/a"));
		// The POST body carries the name as UTF-8 percent-encoded bytes.
		assertEquals("POST null name=%E5%B9%B3%E5%AE%89", new Echo().send(HttpMethod.POST, base + "/a"));
	}

	@Test
	public void oneServiceSendsRequestAfterRequestWithGetValuesEncoded() {
		Echo echo = new Echo();
		echo.form.name = "a b&c=平";
		// The space becomes +, and & and = are escaped, so a value can't split into extra fields.
		// The same Echo is reused to show that a second request on one Service works.
		assertEquals("GET name=a+b%26c%3D%E5%B9%B3 ", echo.send(HttpMethod.GET, base + "/raw"));
		assertEquals("POST null name=a+b%26c%3D%E5%B9%B3", echo.send(HttpMethod.POST, base + "/a"));
	}

	@Test
	public void nonOkAnswerGivesNull() {
		assertNull(new Echo().send(HttpMethod.GET, base + "/missing"));
		// Port 1 refuses the connection, and that failure also yields null rather than an
		// exception.
		assertNull(new Echo().send(HttpMethod.GET, "http://127.0.0.1:1/closed"));
	}
}
