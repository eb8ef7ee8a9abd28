// Stand-in for the shop's server, which cannot be had here (stubs/shop): the in-memory state (accounts, orders, questions, ...).
package shop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Shop-server stand-in (see ShopServer): everything the server remembers, in memory. Per-user
 * state is keyed by the request's deviceId (an account id once logged in). Tests read (and may
 * change) these public fields through ShopServer.start().state.
 */
public class State {

	public Map<String, User> users = new LinkedHashMap<String, User>();
	public List<Order> orders = new ArrayList<Order>();
	public List<Trade> trades = new ArrayList<Trade>();
	public List<Comment> comments = new ArrayList<Comment>();
	public List<Question> questions = new ArrayList<Question>();
	public List<Feedback> feedback = new ArrayList<Feedback>();
	public List<Log> logs = new ArrayList<Log>();
	/** Uploaded pictures by file name (served under /cosBuyer/img/). */
	public Map<String, byte[]> files = new HashMap<String, byte[]>();
	int seq = 1000;
	/** When this state was made: timed and flash sales are counted from here. */
	public long born = System.currentTimeMillis();

	public static class User {
		public String id, name = "", pwd = "", payPwd = "", logo = "", moveCode = "";
		public boolean registered, loggedIn;
		public double balance;
		public long moveEnd;
		public Map<String, String> attrs = new LinkedHashMap<String, String>();
		public List<Fav> favs = new ArrayList<Fav>();
		public List<Card> cards = new ArrayList<Card>();
	}

	public static class Fav {
		public String pdtId, pdtName, imgUrl, price, minPrice, isOn = "n";
	}

	public static class Card {
		public String id, code, type, siteId, fulAt, disAt, ship, html;
		public long end;
		public boolean used;
	}

	/** One cart of an order form: the lines of one site. status "0" open, "1" paid, "2" cancelled. */
	public static class Order {
		public String cartId, dev, siteId, siteName, tradeType, shipMan, shipMobile, shipDistrict, shipAddr, shipDate, invoice, status = "0";
		public long created;
		public double shipPrice, pmtAmount;
		public boolean freeCard;
		public List<Line> lines = new ArrayList<Line>();

		public double pdtAmount() {
			double d = 0;
			for (Line l : lines) {
				d += l.price * l.count;
			}
			return d;
		}

		public double amount() {
			return Math.max(0, pdtAmount() + shipPrice - pmtAmount);
		}

		/** Marks the goods delivered (line state "4"), after which they can be commented. */
		public void deliver() {
			for (Line l : lines) {
				l.state = "4";
			}
		}
	}

	/** state "1" ordered, "4" delivered, "5" cancelled; ctStatus "-1" not commented, "1" commented. */
	public static class Line {
		public String orderId, pdtId, pdtName, state = "1", ctStatus = "-1";
		public int count;
		public double price;
	}

	/** A payment request; the billing stand-in never completes it. */
	public static class Trade {
		public String no, dev, action;
		public List<String> orderIds = new ArrayList<String>();
		public double fee;
		public boolean paid;
	}

	/** type "1" plain review, "2" order review; level "3" good, "2" middle, "1" bad. */
	public static class Comment {
		public String id, pdtId, orderId = "", dev, siteId = "", type = "2", content, level = "3", district = "";
		public List<String> labels = new ArrayList<String>(), imgs = new ArrayList<String>();
		public Set<String> tippers = new HashSet<String>();
		public int tips;
		public long created;
	}

	public static class Question {
		public String id, dev, content, imgUrl = "", classId, pdtId = "";
		public int visited, unread;
		public long created;
		public List<Reply> replies = new ArrayList<Reply>();
	}

	public static class Reply {
		public String rId, qid, dev, content, pdtId = "";
		public long created;
		public Set<String> tippers = new HashSet<String>();
	}

	public static class Feedback {
		public String dev, name, contact, info;
	}

	public static class Log {
		public String dev, k, v, t;
	}

	/** Fresh state seeded from the data file: accounts, reviews and questions. */
	public State(Catalog c) {
		long now = System.currentTimeMillis();
		for (JSONObject j : Catalog.list(c.raw, "users")) {
			User u = user(j.optString("id"));
			u.registered = true;
			u.name = j.optString("name");
			u.pwd = j.optString("pwd");
			u.payPwd = j.optString("payPwd");
			u.balance = Catalog.num(j.optString("balance"));
			JSONObject at = j.optJSONObject("attrs");
			for (Iterator<String> it = at.keys(); it.hasNext();) {
				String k = it.next();
				u.attrs.put(k, at.optString(k));
			}
		}
		int i = 0;
		for (JSONObject j : Catalog.list(c.raw, "comments")) {
			Comment m = new Comment();
			m.id = next("c");
			m.pdtId = j.optString("pdt");
			m.dev = j.optString("user");
			m.siteId = j.optString("site");
			m.type = j.optString("type");
			m.content = j.optString("content");
			m.labels = Catalog.strings(j, "labels");
			m.level = level(c, m.labels);
			m.district = j.optString("district");
			m.tips = j.optInt("tips");
			m.created = now - 86400000L * (++i);
			comments.add(m);
		}
		List<JSONObject> qs = Catalog.list(c.raw, "questions");
		for (JSONObject j : qs) {
			Question q = ask(c, j.optString("user"), j.optString("content"), now - 3600000L * (qs.size() + 1 - questions.size()));
			if (j.optInt("img") == 1) {
				q.imgUrl = c.img("q_" + q.id);
			}
			for (JSONObject r : Catalog.list(j, "replies")) {
				reply(q, r.optString("user"), r.optString("content"), r.optString("pdt"), q.created + 600000L);
			}
			q.unread = 0;
		}
	}

	public String next(String prefix) {
		return prefix + (++seq);
	}

	public User user(String id) {
		User u = users.get(id);
		if (u == null) {
			u = new User();
			u.id = id;
			users.put(id, u);
		}
		return u;
	}

	public String name(String dev) {
		User u = users.get(dev);
		return u == null || u.name.equals("") ? "买手" + dev.substring(Math.max(0, dev.length() - 4)) : u.name;
	}

	/** The chosen profile values of a user as text, e.g. "干性 18-25岁". */
	public String props(Catalog c, String dev) {
		StringBuilder sb = new StringBuilder();
		for (JSONObject a : Catalog.list(c.raw, "attrs")) {
			String sel = user(dev).attrs.get(a.optString("key"));
			for (JSONObject v : Catalog.list(a, "values")) {
				if (v.optString("key").equals(sel)) {
					sb.append(sb.length() > 0 ? " " : "").append(v.optString("value"));
				}
			}
		}
		return sb.toString();
	}

	/** Reviews of a product (pdtId), or written by a user (dev), newest first. */
	public List<Comment> commentsOf(String pdtId) {
		return comments(pdtId, null);
	}

	public List<Comment> comments(String pdtId, String dev) {
		List<Comment> l = new ArrayList<Comment>();
		for (Comment m : comments) {
			if (m.pdtId.equals(pdtId) || m.dev.equals(dev)) {
				l.add(m);
			}
		}
		Collections.sort(l, new Comparator<Comment>() {
			public int compare(Comment a, Comment b) {
				return Long.compare(b.created, a.created);
			}
		});
		return l;
	}

	/** Catalogue sales plus the pieces ordered here (cancelled carts left out). */
	public int buyNum(JSONObject p, Catalog c) {
		int n = p.optInt("buyNum");
		for (Order o : orders) {
			for (Line l : o.lines) {
				n += l.pdtId.equals(p.optString("id")) && !o.status.equals("2") ? l.count : 0;
			}
		}
		return n;
	}

	/** Rating of a review from its labels: the worst label group it uses (3 good .. 1 bad). */
	public static String level(Catalog c, List<String> labels) {
		int level = 1;
		for (int g = 0; g < c.raw.optJSONArray("labels").length(); g++) {
			for (String l : labels) {
				if (c.raw.optJSONArray("labels").optJSONArray(g).toString().contains("\"" + l + "\"")) {
					level = Math.max(level, g + 1);
				}
			}
		}
		return (4 - level) + "";
	}

	/** Stores a question; its category is the first whose words occur in it. */
	public Question ask(Catalog c, String dev, String content, long when) {
		Question q = new Question();
		q.id = next("q");
		q.dev = dev;
		q.content = content;
		q.created = when;
		List<JSONObject> classes = Catalog.list(c.raw, "qaClasses");
		q.classId = classes.get(classes.size() - 1).optString("id");
		for (int i = classes.size() - 1; i >= 0; i--) {
			for (String w : Catalog.strings(classes.get(i), "words")) {
				if (content.contains(w)) {
					q.classId = classes.get(i).optString("id");
				}
			}
		}
		for (JSONObject p : c.products.values()) {
			if (content.contains("#" + p.optString("name") + "#")) {
				q.pdtId = p.optString("id");
			}
		}
		questions.add(0, q);
		return q;
	}

	public Reply reply(Question q, String dev, String content, String pdtId, long when) {
		Reply r = new Reply();
		r.rId = next("r");
		r.qid = q.id;
		r.dev = dev;
		r.content = content;
		r.pdtId = pdtId;
		r.created = when;
		q.replies.add(r);
		if (!dev.equals(q.dev)) {
			q.unread++;
		}
		return r;
	}
}
