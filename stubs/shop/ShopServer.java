// Stand-in for the shop's server, which cannot be had here (stubs/shop): the HTTP server and its start/stop.
package shop;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the shop's backend (http://www.shop.example:5121/cosBuyer/...), which cannot be had.
 * A plain HTTP/1.1 server on port 5121 of the address www.shop.example resolves to (the tests map it
 * to 127.0.0.1 with the JVM hosts file). Every reply is computed from the catalogue in shop-data.json (Catalog) and from the
 * in-memory state (State); the actions live in BaseDataService, PdtSearchService and OrderService.
 * It reads raw sockets instead of com.sun.net.httpserver, because the app sends JSON values
 * unescaped in the query ('"', '|'), which the JDK server refuses with 400.
 * Failures are answered with HTTP 200 and the failure in the body, as the app reads them.
 */
public class ShopServer implements Runnable {

	public static final int PORT = 5121;
	public static final String BASE = "http://www.shop.example:" + PORT + "/cosBuyer";
	/** Plain-text failure: contains none of "su", "0", "err", "imgUrl" that the app looks for. */
	public static final String FAIL = "fail";

	private static ShopServer current;

	public Catalog data;
	public State state;
	private ServerSocket socket;

	/** Starts the server once (later calls return the running one) on www.shop.example:5121. */
	public static synchronized ShopServer start() {
		if (current == null) {
			try {
				current = new ShopServer(System.getProperty("shop.data", "stubs/shop/shop-data.json"));
			} catch (Exception e) {
				throw new RuntimeException("shop stand-in: " + e, e);
			}
		}
		return current;
	}

	private ShopServer(String dataFile) throws IOException, JSONException {
		data = new Catalog(new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8));
		reset();
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(address(), PORT));
		Thread t = new Thread(this, "shop-server");
		t.setDaemon(true);
		t.start();
	}

	/** Where www.shop.example points (the JVM hosts file), else 127.0.0.1. */
	static InetAddress address() {
		try {
			return InetAddress.getByName("www.shop.example");
		} catch (IOException e) {
			return InetAddress.getLoopbackAddress();
		}
	}

	/** Standalone run: java -cp <classes>:<android-all jar (org.json)> shop.ShopServer [data file] */
	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty("shop.data", args[0]);
		}
		start();
		System.out.println("shop stand-in at " + BASE + " (127.0.0.1:" + PORT + ")");
		Thread.currentThread().join();
	}

	/** Drops all state (accounts, orders, comments, ...) and seeds it again from the data file. */
	public synchronized void reset() {
		state = new State(data);
	}

	/** Closes the port; the next start() begins afresh. */
	public static synchronized void stop() {
		if (current != null) {
			try {
				current.socket.close();
			} catch (IOException e) {
			}
			current = null;
		}
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				final Socket s = socket.accept();
				Thread t = new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}, "shop-request");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
			}
		}
	}

	/** One request per connection: read it, answer it, close. */
	void serve(Socket s) {
		try {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			String line = readLine(in);
			Map<String, String> head = new HashMap<String, String>();
			for (String h = readLine(in); h != null && h.length() > 0; h = readLine(in)) {
				int c = h.indexOf(':');
				if (c > 0) {
					head.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
				}
			}
			if (line == null || line.split(" ").length < 2) {
				s.close();
				return;
			}
			if ("100-continue".equalsIgnoreCase(head.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			byte[] body = readBody(in, head);
			Req r = new Req();
			String target = line.split(" ")[1];
			int q = target.indexOf('?');
			r.path = q < 0 ? target : target.substring(0, q);
			if (q >= 0) {
				form(target.substring(q + 1), r.p);
			}
			String type = head.containsKey("content-type") ? head.get("content-type") : "";
			if (type.startsWith("multipart/")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), r);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.ISO_8859_1), r.p);
			}
			Object[] reply = answer(r);
			byte[] b = reply[1] instanceof byte[] ? (byte[]) reply[1] : String.valueOf(reply[1]).getBytes(StandardCharsets.UTF_8);
			out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + reply[0] + "\r\nContent-Length: " + b.length
					+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(b);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			s.close();
		} catch (IOException e) {
		}
	}

	/** {content type, body} for a request. */
	synchronized Object[] answer(Req r) {
		String p = r.path;
		String text = "text/plain; charset=UTF-8";
		if (p.startsWith("/cosBuyer/img/")) {
			String name = p.substring(14);
			return new Object[] { name.endsWith(".jpg") ? "image/jpeg" : "image/png",
					state.files.containsKey(name) ? state.files.get(name) : placeholder(name) };
		}
		if (p.equals("/cosBuyer/download/" + data.config.optString("apk"))) {
			return new Object[] { "application/vnd.android.package-archive",
					("placeholder package of version " + data.config.optString("newVersion")).getBytes(StandardCharsets.UTF_8) };
		}
		String action = p.contains("!") ? p.substring(p.indexOf('!') + 1).replace(".action", "") : r.get("action");
		if (!p.startsWith("/cosBuyer/mobile/")) {
			return new Object[] { "text/html; charset=UTF-8", page(r) };
		}
		String body;
		try {
			body = BaseDataService.handle(this, action, r);
			if (body == null) {
				body = PdtSearchService.handle(this, action, r);
			}
			if (body == null) {
				body = OrderService.handle(this, action, r);
			}
			if (body == null) {
				body = o("code", "1", "msg", "unknown action " + action).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = FAIL;
		}
		return new Object[] { body.startsWith("<html") ? "text/html; charset=UTF-8" : text, body };
	}

	/** Web pages the app opens in a WebView (share links, banner pages, site pages). */
	String page(Req r) {
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>美妆买手</title></head><body>");
		JSONObject pdt = data.products.get(r.get("pdtId"));
		if (pdt != null) {
			sb.append("<h1>").append(pdt.optString("name")).append("</h1><img src=\"").append(data.img(pdt.optString("id") + "_1")).append("\"/><ul>");
			for (String[] of : data.offers(pdt)) {
				sb.append("<li>").append(data.siteName(of[0])).append(" ￥").append(of[1].equals("") ? "缺货" : of[1]).append("</li>");
			}
			sb.append("</ul>");
		} else if (data.sites.containsKey(r.get("siteId"))) {
			sb.append("<h1>").append(data.siteName(r.get("siteId"))).append("</h1>");
		} else {
			sb.append("<h1>").append(r.path.substring(r.path.lastIndexOf('/') + 1)).append("</h1>");
		}
		return sb.append("</body></html>").toString();
	}

	/** A small plain picture whose colour follows its name. */
	static byte[] placeholder(String name) {
		BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.3f, 0.95f);
		for (int x = 0; x < 60; x++) {
			for (int y = 0; y < 60; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, name.endsWith(".jpg") ? "jpg" : "png", b);
		} catch (IOException e) {
		}
		return b.toByteArray();
	}

	// ---- request parsing

	/** A request: its path, its query/form/multipart fields and an uploaded file, if any. */
	public static class Req {
		public String path = "";
		public Map<String, String> p = new HashMap<String, String>();
		public byte[] file;

		public String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		public String dev() {
			return get("deviceId");
		}

		public int num(String k) {
			return (int) Catalog.num(get(k));
		}
	}

	static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return c == -1 && sb.length() == 0 ? null : sb.toString();
	}

	static byte[] readBody(InputStream in, Map<String, String> head) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(head.get("transfer-encoding"))) {
			for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
				copy(in, b, n);
			}
			readLine(in);
		} else if (head.containsKey("content-length")) {
			copy(in, b, Integer.parseInt(head.get("content-length")));
		}
		return b.toByteArray();
	}

	static void copy(InputStream in, ByteArrayOutputStream b, int n) throws IOException {
		byte[] buf = new byte[8192];
		for (int r; n > 0 && (r = in.read(buf, 0, Math.min(n, buf.length))) > 0; n -= r) {
			b.write(buf, 0, r);
		}
	}

	/** Splits a query or form body; percent-decodes leniently (raw '"', ',' ':' are kept). */
	static void form(String s, Map<String, String> into) {
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			if (kv.length() > 0) {
				into.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
			}
		}
	}

	static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && isHex(s, i + 1) && isHex(s, i + 2)) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.write(c == '+' ? ' ' : c);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static boolean isHex(String s, int i) {
		return i < s.length() && Character.digit(s.charAt(i), 16) >= 0;
	}

	/** multipart/form-data: text parts become fields, a part with a file name becomes r.file. */
	static void multipart(byte[] body, String boundary, Req r) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String val = part.substring(h + 4);
			if (val.endsWith("\r\n")) {
				val = val.substring(0, val.length() - 2);
			}
			int n = head.indexOf("name=\"");
			if (n < 0) {
				continue;
			}
			String name = head.substring(n + 6, head.indexOf('"', n + 6)).trim();
			byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				r.file = bytes;
			} else {
				r.p.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	// ---- reply helpers

	/** A JSON object from key/value pairs; lists become arrays, doubles money strings, null "". */
	public static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				j.put((String) kv[i], wrap(kv[i + 1]));
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return j;
	}

	public static JSONArray a(Collection<?> c) {
		return (JSONArray) wrap(c);
	}

	static Object wrap(Object v) {
		if (v == null) {
			return "";
		}
		if (v instanceof Collection) {
			JSONArray a = new JSONArray();
			for (Object x : (Collection<?>) v) {
				a.put(wrap(x));
			}
			return a;
		}
		if (v instanceof Double) {
			return money((Double) v);
		}
		return v;
	}

	public static String money(double d) {
		return BigDecimal.valueOf(Math.round(d * 100) / 100.0).stripTrailingZeros().toPlainString();
	}

	public static String date(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** The elements of an array given as JSON text; a bare value counts as one element. */
	public static List<String> ids(String json) {
		List<String> l = new ArrayList<String>();
		try {
			JSONArray a = new JSONArray(json);
			for (int i = 0; i < a.length(); i++) {
				l.add(a.getString(i));
			}
		} catch (JSONException e) {
			if (json.trim().length() > 0) {
				l.add(json.trim());
			}
		}
		return l;
	}

	public static <T> List<T> page(List<T> l, int start, int size) {
		return new ArrayList<T>(l.subList(Math.min(Math.max(start, 0), l.size()), Math.min(Math.max(start, 0) + size, l.size())));
	}
}
