/*
 * Exercises HttpClient, ParamBuilder and WebApi against a local com.sun.net.httpserver server,
 * whose handler writes the method, raw query, content type and body of the last request into
 * fields the test thread reads once the call has returned. GET tests check that the URL goes out
 * exactly as StringUtil.urlEncode built it, POST tests check the form body, and the WebApi tests
 * check both the query built from a parameter list and the parsing of the JSON reply into kind
 * lists. One test uses a plain ServerSocket instead, because its request line is one the HTTP
 * server rejects. @After stops any started server.
 */
package com.syrerix.android.cosbuyer.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrerix.android.cosbuyer.datamodle.MiddleKind;
import com.syrerix.android.cosbuyer.datamodle.SmallKind;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(org.robolectric.RobolectricTestRunner.class)
public class HttpClientTest {

	/**
	 * Set by startServer; it stays null in the raw-socket test, which stopServer allows for.
	 */
	private HttpServer server;

	/** What the last request brought to the server. */
	private volatile String gotMethod;
	/**
	 * Written on the server's handler thread and read on the test thread; volatile makes those
	 * writes visible.
	 */
	private volatile String gotRawQuery;
	private volatile String gotContentType;
	private volatile String gotBody;

	/** Starts a server on 127.0.0.1:port (0 = any free port) that answers every path with reply. */
	private int startServer(int port, final String reply) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(port == 0 ? "127.0.0.1" : "www.shop.example"), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				gotMethod = ex.getRequestMethod();
				gotRawQuery = ex.getRequestURI().getRawQuery();
				gotContentType = ex.getRequestHeaders().getFirst("Content-Type");
				// The whole body is read before replying, so a POST without a body still records
				// "".
				gotBody = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				byte[] b = reply.getBytes("UTF-8");
				// The fixed Content-Length is the reply's UTF-8 byte count, not its character
				// count.
				ex.sendResponseHeaders(200, b.length);
				OutputStream out = ex.getResponseBody();
				out.write(b);
				out.close();
			}
		});
		server.start();
		// Returns the port actually bound, which differs from the argument when 0 was passed.
		return server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	@Test
	public void getSendsTheUrlAsBuiltAndReturnsTheBody() throws Exception {
		int port = startServer(0, "{\"ver\":3,\"name\":\"中文\"}");
		// the query as WebApi.parseGetUrl builds it: ':' ',' ';' '@' '$' '(' ')' '*' stay raw
		String value = "a:b,c;d@e$(f)*g h.i/中";
		String url = "http://127.0.0.1:" + port + "/cosBuyer/mobile/appBaseDataService?action=getDistrictVer&v="
				+ StringUtil.urlEncode(value);

		Response response = HttpClient.getInstance().get(url);

		assertEquals("GET", gotMethod);
		assertEquals("action=getDistrictVer&v=" + StringUtil.urlEncode(value), gotRawQuery);
		// A space becomes %20, '.' and '/' become %2E and %2F, and the Chinese character becomes
		// its UTF-8 bytes in lowercase hex.
		assertEquals("a:b,c;d@e$(f)*g%20h%2Ei%2F%e4%b8%ad", StringUtil.urlEncode(value));
		// The body is read as UTF-8, so the Chinese text comes back unchanged.
		assertEquals("{\"ver\":3,\"name\":\"中文\"}", response.asString());
	}

	@Test
	public void getSendsRawQuotesUnchanged() throws Exception {
		// JSON values (pdts, pdtIds, tradeOrders ...) keep '"' raw after StringUtil.urlEncode.
		// com.sun.net.httpserver answers such a request line with 400, so a plain socket reads it.
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// A one-element array lets the thread hand the line back; the join below orders that write
		// before the read.
		final String[] requestLine = new String[1];
		Thread t = new Thread() {
			public void run() {
				try {
					Socket s = ss.accept();
					// ISO-8859-1 maps each byte to one char, so the request line is read as sent,
					// with no decoding errors.
					BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					requestLine[0] = r.readLine();
					String l;
					// Reads and drops the headers up to the blank line that ends them.
					while ((l = r.readLine()) != null && l.length() > 0) {
					}
					OutputStream o = s.getOutputStream();
					// A two-byte body with Content-Length and Connection: close lets the client
					// finish reading without waiting for more.
					o.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nsu".getBytes("ISO-8859-1"));
					o.flush();
					s.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		try {
			String query = "pdtIds=" + StringUtil.urlEncode("[\"p1\",\"p2\"]");
			// '[' and ']' become %5b and %5d, while the quotes and comma stay as they are.
			assertEquals("pdtIds=%5b\"p1\",\"p2\"%5d", query);

			Response response = HttpClient.getInstance().get(
					"http://127.0.0.1:" + ss.getLocalPort() + "/cosBuyer/mobile/appBaseDataService?" + query);

			// Waits at most five seconds for the socket thread, so the request line has been
			// stored before it is compared.
			t.join(5000);
			assertEquals("GET /cosBuyer/mobile/appBaseDataService?" + query + " HTTP/1.1", requestLine[0]);
			assertEquals("su", response.asString());
		} finally {
			// Closing in finally frees the listening socket even when no request came.
			ss.close();
		}
	}

	@Test
	public void postSendsTheFormAndReturnsTheBody() throws Exception {
		int port = startServer(0, "su 成功");
		ParamBuilder param = new ParamBuilder();
		param.append("action", "insertFeedBack");
		// The value holds '&', '=' and '+', so it decodes back unchanged only if the client
		// percent-encodes them.
		param.append("info", "好 a&b=c+d");
		// An int value is stored as its decimal string, "20".
		param.append("start", 20);
		// A null value is sent as an empty field, not dropped: the decoded form still has four
		// entries.
		param.append("phone", (String) null);
		// Copies the ParamBuilder list into the PostParameter array that post takes.
		PostParameter[] post = new PostParameter[param.getParamList().size()];
		for (int i = 0; i < post.length; i++) {
			post[i] = new PostParameter(param.getParamList().get(i).getName(), param.getParamList().get(i).getValue());
		}

		Response response = HttpClient.getInstance().post(
				"http://127.0.0.1:" + port + "/cosBuyer/mobile/appBaseDataService", post);

		assertEquals("POST", gotMethod);
		assertTrue(gotContentType.startsWith("application/x-www-form-urlencoded"));
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : gotBody.split("&")) {
			// Limit 2 splits at the first '=' only, keeping any later '=' in the value.
			String[] nv = pair.split("=", 2);
			form.put(URLDecoder.decode(nv[0], "UTF-8"), URLDecoder.decode(nv[1], "UTF-8"));
		}
		assertEquals(4, form.size());
		assertEquals("insertFeedBack", form.get("action"));
		assertEquals("好 a&b=c+d", form.get("info"));
		assertEquals("20", form.get("start"));
		assertEquals("", form.get("phone"));
		assertEquals("su 成功", response.asString());
	}

	@Test
	public void postWithNullParamsSendsAnEmptyBody() throws Exception {
		int port = startServer(0, "ok");

		// With null parameters the query in the URL is still sent and the body is empty.
		Response response = HttpClient.getInstance().post(
				"http://127.0.0.1:" + port + "/cosBuyer/mobile/appBaseDataService?action=tipReply&replyId=7", null);

		assertEquals("POST", gotMethod);
		assertEquals("action=tipReply&replyId=7", gotRawQuery);
		assertEquals("", gotBody);
		assertEquals("ok", response.asString());
	}

	@Test
	public void paramBuilderKeepsOrderAndClears() {
		ParamBuilder param = new ParamBuilder();
		param.append("b", "1");
		param.append("a", 2);
		assertEquals(2, param.getParamList().size());
		assertEquals("b", param.getParamList().get(0).getName());
		assertEquals("2", param.getParamList().get(1).getValue());
		param.clear();
		assertEquals(0, param.getParamList().size());
	}

	/**
	 * WebApi calls take a listener; these tests read the returned list, so its callbacks do
	 * nothing.
	 */
	private static final RequestListener NO_LISTENER = new RequestListener() {
		public void onComplete(int reqId, String response) {
		}

		public void onWeiboError(int reqId, String e) {
		}

		public void onIOException(int reqId, Exception e) {
		}
	};

	/**
	 * Leaf kinds with empty nextNodes, nested in the middle-kind reply and used alone as the
	 * small-kind reply.
	 */
	private static final String SMALL_1 = "{\"id\":\"31\",\"name\":\"small one\",\"classId\":\"c31\",\"type\":\"3\",\"nextNodes\":[]}";
	private static final String SMALL_2 = "{\"id\":\"32\",\"name\":\"small two\",\"classId\":\"c32\",\"type\":\"3\",\"nextNodes\":[]}";

	/** WebApi asks http://www.shop.example:5121/..., which the test hosts file maps to this machine. */
	@Test
	public void middleKindsParsesTheReply() throws Exception {
		// Listens on 5121, the port of WebApi's URLs; the first middle kind nests both small
		// kinds, the second none.
		startServer(5121, "[{\"id\":\"21\",\"name\":\"middle one\",\"classId\":\"c21\",\"type\":\"2\",\"nextNodes\":["
				+ SMALL_1 + "," + SMALL_2 + "]},"
				+ "{\"id\":\"22\",\"name\":\"middle two\",\"classId\":\"c22\",\"type\":\"2\",\"nextNodes\":[]}]");
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchPdtTags");
		param.append("kindId", "1");

		List<MiddleKind> list = new WebApi().middleKinds(param.getParamList(), NO_LISTENER);

		// WebApi turns the parameter list into the query in insertion order.
		assertEquals("action=searchPdtTags&kindId=1", gotRawQuery);
		assertEquals(2, list.size());
		assertEquals("21", list.get(0).id);
		assertEquals("middle one", list.get(0).kind_name);
		// The nested nextNodes become smallKindList entries, in reply order.
		assertEquals(2, list.get(0).smallKindList.size());
		assertEquals("small two", list.get(0).smallKindList.get(1).kind_name);
		assertEquals("middle two", list.get(1).kind_name);
		assertEquals(0, list.get(1).smallKindList.size());
	}

	@Test
	public void smallKindsParsesTheReply() throws Exception {
		startServer(5121, "[" + SMALL_1 + "," + SMALL_2 + "]");
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchPdtSubtags");
		param.append("kindId", "1");
		param.append("tagId", "21");

		List<SmallKind> list = new WebApi().smallKinds(param.getParamList(), NO_LISTENER);

		assertEquals("action=searchPdtSubtags&kindId=1&tagId=21", gotRawQuery);
		assertEquals(2, list.size());
		assertEquals("31", list.get(0).id);
		assertEquals("small one", list.get(0).kind_name);
		assertEquals("small two", list.get(1).kind_name);
	}
}
