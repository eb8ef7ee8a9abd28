// Stand-in for the shop's server, which cannot be had here (stubs/shop): the actions of mobile/appBaseDataService.
package shop;

import static shop.ShopServer.FAIL;
import static shop.ShopServer.a;
import static shop.ShopServer.date;
import static shop.ShopServer.o;
import static shop.ShopServer.page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import shop.ShopServer.Req;
import shop.State.Comment;
import shop.State.Question;
import shop.State.Reply;
import shop.State.User;

/**
 * Shop-server stand-in (see ShopServer): the actions of /mobile/appBaseDataService and the
 * orderPdtCommentService uploads — catalogue lists, accounts, favourites, reviews, questions.
 */
public class BaseDataService {

	static final int PAGE = 10;

	static String handle(ShopServer s, String action, Req r) throws Exception {
		Catalog c = s.data;
		State st = s.state;
		String dev = r.dev();
		User u = st.user(dev);
		long now = System.currentTimeMillis();
		JSONObject cf = c.config;
		if (action.equals("searchPdtKinds") || action.equals("searchPdtCategorysIpad")) {
			return kinds(Catalog.list(c.raw, "kinds"), 1).toString();
		} else if (action.equals("searchPdtTags") || action.equals("searchPdtSubtags")) {
			boolean small = action.equals("searchPdtSubtags");
			JSONObject k = c.kinds.get(r.get(small ? "tagId" : "kindId"));
			return k == null ? "[]" : kinds(Catalog.list(k, small ? "small" : "mid"), small ? 3 : 2).toString();
		} else if (action.equals("getCompanyNew")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject site : c.sites.values()) {
				l.add(c.company(site));
			}
			return a(l).toString();
		} else if (action.equals("getDistrictVer")) {
			return o("ver", cf.optInt("districtVer")).toString();
		} else if (action.equals("getStandard")) {
			// one key per object on every level: [{province:[{city:[{area:[address..]}]}]}]
			JSONObject d = c.raw.getJSONObject("districts");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Iterator<String> pi = d.keys(); pi.hasNext();) {
				String p = pi.next();
				List<JSONObject> cities = new ArrayList<JSONObject>();
				for (Iterator<String> ci = d.getJSONObject(p).keys(); ci.hasNext();) {
					String city = ci.next();
					JSONObject areas = d.getJSONObject(p).getJSONObject(city);
					List<JSONObject> al = new ArrayList<JSONObject>();
					for (Iterator<String> ai = areas.keys(); ai.hasNext();) {
						String area = ai.next();
						al.add(o(area, areas.getJSONArray(area)));
					}
					cities.add(o(city, al));
				}
				l.add(o(p, cities));
			}
			return a(l).toString();
		} else if (action.equals("init109")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject b : Catalog.list(c.raw, "banners")) {
				String id = b.optString("id");
				String act = b.has("page") ? ShopServer.BASE + "/web/" + b.optString("page") : "";
				String[] best = c.products.containsKey(id) ? c.best(c.products.get(id)) : null;
				String site = c.timed.containsKey(id) ? c.timed.get(id).optString("site") : best == null ? "" : best[0];
				l.add(o("type", b.optString("type"), "id", id, "name", b.optString("name"), "imgUrl", c.img("banner_" + id),
						"action", act, "siteId", site, "frequency", "0", "accValue", "",
						"d", o("action", act, "title", b.optString("title"), "comment", b.optString("comment"), "imgUrl", c.img("banner_" + id))));
			}
			// a newer version only when the data file names one; otherwise the app's own version
			String v = cf.optString("newVersion");
			return o("data", l, "hotList", Catalog.strings(c.raw, "hotWords"), "shareMsg", cf.optString("shareMsg"),
					"appVersion", v.equals("") ? r.get("appVersion") : v, "upGradeDesc", cf.optString("upGradeDesc"),
					"appDownurl", ShopServer.BASE + "/download/" + cf.optString("apk")).toString();
		} else if (action.equals("searchKeysWordList")) {
			String w = r.get("keyName").trim().toLowerCase();
			Set<String> words = new LinkedHashSet<String>();
			for (String h : Catalog.strings(c.raw, "hotWords")) {
				if (h.contains(w)) {
					words.add(h);
				}
			}
			for (JSONObject b : c.brands.values()) {
				if ((b.optString("name") + " " + b.optString("en").toLowerCase() + " " + b.optString("py")).contains(w)) {
					words.add(b.optString("name"));
				}
			}
			for (JSONObject p : c.products.values()) {
				if (c.matches(p, w)) {
					words.add(p.optString("name"));
				}
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (String x : w.equals("") ? new ArrayList<String>() : page(new ArrayList<String>(words), 0, 10)) {
				l.add(o("keyName", x));
			}
			return a(l).toString();
		} else if (action.equals("searchPdtCtsByPdtId")) {
			List<Comment> l = st.commentsOf(r.get("pdtId"));
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (Comment m : page(l, r.num("start"), PAGE)) {
				out.add(o("id", m.id, "type", m.type, "content", m.content, "createTime", date(m.created), "level", m.level,
						"shipMan", st.name(m.dev), "shipDistrict", m.district, "siteName", m.siteId.equals("") ? "" : c.siteName(m.siteId),
						"tipCount", m.tips + "", "imgs", m.imgs, "labelsList", m.labels));
			}
			return o("count", l.size() + "", "pageCount", PAGE, "commentsList", out).toString();
		} else if (action.equals("searchPdtBrandClass105")) {
			TreeMap<String, List<JSONObject>> groups = new TreeMap<String, List<JSONObject>>();
			List<JSONObject> hot = new ArrayList<JSONObject>();
			for (JSONObject b : c.brands.values()) {
				String first = b.optString("py").substring(0, 1).toUpperCase();
				if (!groups.containsKey(first)) {
					groups.put(first, new ArrayList<JSONObject>());
				}
				groups.get(first).add(brand(c, b));
				if (b.optInt("hot") == 1) {
					hot.add(brand(c, b));
				}
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			l.add(o("firstChar", "热门", "brands", hot));
			for (Map.Entry<String, List<JSONObject>> g : groups.entrySet()) {
				l.add(o("firstChar", g.getKey(), "brands", g.getValue()));
			}
			return a(l).toString();
		} else if (action.equals("searchPdtBrandClass")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : Catalog.list(c.raw, "kinds")) {
				List<JSONObject> bl = new ArrayList<JSONObject>();
				for (JSONObject b : c.brands.values()) {
					for (JSONObject p : c.products.values()) {
						if (p.optString("brand").equals(b.optString("id")) && c.tagIds(p, "kind").contains(k.optString("id"))) {
							bl.add(brand(c, b));
							break;
						}
					}
				}
				l.add(o("classId", k.optString("id"), "className", k.optString("name"), "brands", bl));
			}
			return a(l).toString();
		} else if (action.equals("getRecommendPds")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject site : c.sites.values()) {
				l.add(o("id", site.optString("id"), "name", site.optString("company"), "url", ShopServer.BASE + "/web/site?siteId=" + site.optString("id"),
						"logo", c.img("logo_" + site.optString("id")), "desc", Catalog.strings(site, "about").toString()));
			}
			return o("list", l).toString();
		} else if (action.equals("searchEffList")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject e : Catalog.list(c.raw, "effects")) {
				l.add(o("id", e.optString("id"), "name", e.optString("name")));
			}
			return a(l).toString();
		} else if (action.equals("addUsrOpt")) {
			log(st, dev, r.get("optType"), r.get("optContent"), now + "");
			return "su";
		} else if (action.equals("addUsrOpts")) {
			JSONObject logs = new JSONObject(r.get("logs"));
			for (JSONObject op : Catalog.list(logs, "opts")) {
				boolean seen = false;
				for (State.Log l : st.logs) {
					seen |= l.dev.equals(dev) && l.k.equals(op.optString("k")) && l.t.equals(op.optString("t"));
				}
				if (!seen) {
					log(st, dev, op.optString("k"), op.optString("v"), op.optString("t"));
				}
			}
			return "su";
		} else if (action.equals("insertFeedBack")) {
			if (r.get("info").trim().equals("")) {
				return FAIL;
			}
			State.Feedback f = new State.Feedback();
			f.dev = dev;
			f.name = r.get("name");
			f.contact = r.get("contact");
			f.info = r.get("info");
			st.feedback.add(f);
			return "su";
		} else if (action.equals("initUserIntegral")) {
			int score = integral(c, st, dev, 0);
			if (!r.get("appId").equals("")) {
				// the points page opened in a WebView
				return "<html><body><h1>" + st.name(dev) + "</h1><p>积分 " + score + "</p></body></html>";
			}
			return o("score", score + "", "imageUrl", score >= 100 ? c.img("badge") : "").toString();
		} else if (action.equals("addFavorites300")) {
			JSONObject info = new JSONObject(r.get("pdtInfo"));
			if (!c.products.containsKey(info.optString("pdtId"))) {
				return FAIL;
			}
			if (fav(u, info.optString("pdtId")) == null) {
				State.Fav f = new State.Fav();
				f.pdtId = info.optString("pdtId");
				f.pdtName = info.optString("pdtName");
				f.imgUrl = info.optString("imgUrl");
				f.price = info.optString("price");
				f.minPrice = info.optString("minPrice");
				u.favs.add(f);
			}
			return "0";
		} else if (action.equals("searchUpdateFavorites")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (State.Fav f : u.favs) {
				JSONObject p = c.products.get(f.pdtId);
				String min = c.minPrice(p);
				boolean lower = !min.equals("") && Catalog.num(min) < Catalog.num(f.minPrice);
				l.add(o("pdtId", f.pdtId, "pdtName", p.optString("name"), "imgUrl", c.img(f.pdtId + "_1"), "price", p.optString("price"),
						"minPrice", min.equals("") ? f.minPrice : min, "isOffShelf", min.equals("") ? "y" : "n", "isOn", f.isOn,
						"notice", lower ? "降价了，收藏时￥" + f.minPrice + "，现价￥" + min : ""));
			}
			return a(l).toString();
		} else if (action.equals("removeFavorites")) {
			for (String id : ShopServer.ids(r.get("pdtIds"))) {
				u.favs.remove(fav(u, id));
			}
			return "su";
		} else if (action.equals("updateFavoritesByNotice")) {
			State.Fav f = fav(u, r.get("pdtId"));
			if (f == null) {
				return FAIL;
			}
			f.isOn = r.get("isOn").equals("y") ? "y" : "n";
			return "su";
		} else if (action.equals("searchPdtCtsByDeviceId")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			List<Comment> mine = st.comments(null, dev);
			for (Comment m : page(mine, r.num("start"), PAGE)) {
				JSONObject p = c.products.get(m.pdtId);
				State.Line line = OrderService.line(st, m.orderId);
				List<List<String>> labels = new ArrayList<List<String>>();
				labels.add(m.labels);
				l.add(o("orderId", m.orderId, "siteName", c.siteName(m.siteId), "pdtName", p.optString("name"), "pdtId", m.pdtId,
						"price", line == null ? c.minPrice(p) : ShopServer.money(line.price), "imgUrl", c.img(m.pdtId + "_1"), "status", "1",
						"reason", "", "passRal", cf.optString("commentIntegral"), "tipRal", tipPoints(cf, m) + "", "tipCount", m.tips + "",
						"usrComment", m.content, "createTime", date(m.created), "labels", labels, "imgs", m.imgs));
			}
			return o("pageCount", PAGE, "count", mine.size(), "tipPerCount", cf.optInt("tipPerCount"), "tipIntegral", cf.optInt("tipIntegral"),
					"comments", l).toString();
		} else if (action.equals("addPdtCommentTipLog")) {
			for (Comment m : st.comments) {
				if (m.id.equals(r.get("id"))) {
					if (m.tippers.add(dev)) {
						m.tips++;
					}
					return "su|" + m.tips;
				}
			}
			return FAIL;
		} else if (action.equals("getDataMoveInfo") || action.equals("reCreateDataMoveCode")) {
			if (action.startsWith("re")) {
				u.moveCode = String.valueOf(100000 + (++st.seq * 7919L) % 900000);
				u.moveEnd = now + 3600000L * cf.optInt("moveCodeHours");
			}
			boolean valid = u.moveEnd > now;
			return o("code", valid ? u.moveCode : "", "endTime", valid ? date(u.moveEnd) : "", "optStatus", "0", "errMsg", "").toString();
		} else if (action.equals("startDataMove")) {
			for (User from : st.users.values()) {
				if (from.moveCode.equals(r.get("code")) && from.moveEnd > now && from != u) {
					for (State.Fav f : from.favs) {
						if (fav(u, f.pdtId) == null) {
							u.favs.add(f);
						}
					}
					u.cards.addAll(from.cards);
					return o("code", r.get("code"), "endTime", date(from.moveEnd), "optStatus", "0", "errMsg", "").toString();
				}
			}
			return o("code", r.get("code"), "endTime", "", "optStatus", "1", "errMsg", "迁移码无效或已过期").toString();
		} else if (action.equals("usrLogin301")) {
			if (r.get("type").equals("0") || r.get("type").equals("")) {
				User acc = st.users.get(dev);
				if (acc == null || !acc.registered) {
					return o("code", "1", "msg", "账号不存在").toString();
				} else if (!acc.pwd.equalsIgnoreCase(r.get("pwd"))) {
					return o("code", "2", "msg", "密码错误").toString();
				}
			} else if (!u.registered) {
				// sign-in through QQ / Sina / Tencent: the account is made on first use
				u.registered = true;
				u.name = r.get("userName");
				u.logo = r.get("logUrl");
			}
			u.loggedIn = true;
			return o("code", "0", "msg", "登录成功", "isCompleteInfo", complete(c, u) ? "0" : "1", "userImg", u.logo).toString();
		} else if (action.equals("usrLoginOut")) {
			if (!u.registered) {
				return FAIL;
			}
			u.loggedIn = false;
			return "su";
		} else if (action.equals("usrRegist")) {
			if (u.registered) {
				return o("code", "1", "msg", "该账号已注册").toString();
			} else if (!dev.contains("@") || r.get("pwd").equals("")) {
				return o("code", "2", "msg", "邮箱或密码不正确").toString();
			}
			u.registered = true;
			u.pwd = r.get("pwd");
			u.name = r.get("userName");
			u.balance = Catalog.num(cf.optString("startBalance"));
			return o("code", "0", "msg", "注册成功").toString();
		} else if (action.equals("searchUsrCenter")) {
			int orders = 0, cards = 0, users = 0;
			for (State.Order od : st.orders) {
				orders += od.dev.equals(dev) ? 1 : 0;
			}
			for (State.Card cd : u.cards) {
				cards += !cd.used && cd.end > now ? 1 : 0;
			}
			for (User x : st.users.values()) {
				users += x.registered ? 1 : 0;
			}
			return o("userName", u.registered ? u.name : "", "buyerAmount", u.balance, "logUrl", u.logo, "hasSetPass", u.payPwd.equals("") ? "n" : "y",
					"ctCount", st.comments(null, dev).size() + "", "faCount", u.favs.size() + "", "orderCount", orders + "", "cardCount", cards + "",
					"integral", integral(c, st, dev, 0) + "", "currentAddedGral", integral(c, st, dev, now - now % 86400000L) + "",
					"totalUser", users + "").toString();
		} else if (action.equals("searchUsrInfoExtends")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject at : Catalog.list(c.raw, "attrs")) {
				String sel = u.attrs.containsKey(at.optString("key")) ? u.attrs.get(at.optString("key")) : "";
				String val = "";
				for (JSONObject v : Catalog.list(at, "values")) {
					val = v.optString("key").equals(sel) ? v.optString("value") : val;
				}
				l.add(o("key", at.optString("key"), "name", at.optString("name"), "selectKey", sel, "selectValue", val, "values", at.getJSONArray("values")));
			}
			return a(l).toString();
		} else if (action.equals("addUsrInfoExtends")) {
			JSONObject info = new JSONObject(r.get("info"));
			for (Iterator<String> it = info.keys(); it.hasNext();) {
				String k = it.next();
				u.attrs.put(k, info.optString(k));
			}
			return "su";
		} else if (action.equals("searchUsrQuestionClass")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : Catalog.list(c.raw, "qaClasses")) {
				l.add(o("id", k.optString("id"), "name", k.optString("name")));
			}
			return a(l).toString();
		} else if (action.equals("searchUsrQuestions")) {
			String cls = r.get("classId").equals("") ? "0" : r.get("classId");
			List<Question> l = new ArrayList<Question>();
			for (Question q : st.questions) {
				boolean answered = false;
				for (Reply rp : q.replies) {
					answered |= rp.dev.equals(dev) && !q.dev.equals(dev);
				}
				if (cls.equals("0") || cls.equals("00") || cls.equals(q.classId) || (cls.equals("-1") && q.dev.equals(dev)) || (cls.equals("-3") && answered)) {
					l.add(q);
				}
			}
			if (cls.equals("00")) {
				java.util.Collections.sort(l, new java.util.Comparator<Question>() {
					public int compare(Question x, Question y) {
						return (y.replies.size() * 10 + y.visited) - (x.replies.size() * 10 + x.visited);
					}
				});
			}
			List<JSONObject> items = new ArrayList<JSONObject>(), imgs = new ArrayList<JSONObject>();
			for (Question q : page(l, r.num("start"), PAGE)) {
				items.add(question(c, st, q, dev));
			}
			for (Question q : st.questions) {
				if (!q.imgUrl.equals("") && imgs.size() < 3) {
					imgs.add(o("id", q.id, "imgUrl", q.imgUrl));
				}
			}
			String name = "";
			for (JSONObject k : Catalog.list(c.raw, "qaClasses")) {
				name = k.optString("id").equals(cls) ? k.optString("name") : name;
			}
			return o("count", l.size(), "pageCount", PAGE, "start", r.num("start") + "", "currentClassId", cls, "currentClassName", name,
					"qaList", items, "dyImgList", imgs).toString();
		} else if (action.equals("searchUsrQuestionDetail")) {
			Question q = question(st, r.get("qid"));
			if (q == null) {
				return FAIL;
			}
			if (r.num("start") == 0) {
				q.visited++;
			}
			if (q.dev.equals(dev)) {
				q.unread = 0;
			}
			List<JSONObject> l = new ArrayList<JSONObject>();
			int i = r.num("start");
			for (Reply rp : page(q.replies, r.num("start"), PAGE)) {
				l.add(reply(c, st, q, rp, i++, dev));
			}
			JSONObject j = question(c, st, q, dev);
			j.put("pdtId", q.pdtId);
			j.put("userId", q.dev);
			j.put("pageCount", PAGE);
			j.put("qReList", a(l));
			return j.toString();
		} else if (action.equals("addUsrQuestionReply")) {
			Question q = question(st, r.get("qid"));
			if (q == null || r.get("usrReply").trim().equals("")) {
				return FAIL;
			}
			Reply rp = st.reply(q, dev, r.get("usrReply"), "", now);
			return o("item", reply(c, st, q, rp, q.replies.size() - 1, dev)).toString();
		} else if (action.equals("searchQaUnReadNotice")) {
			// id: the category of the newest question with unread answers (the kind list marks it)
			int n = 0;
			String id = "";
			for (Question q : st.questions) {
				if (q.dev.equals(dev) && q.unread > 0) {
					n += q.unread;
					id = id.equals("") ? q.classId : id;
				}
			}
			return o("count", n, "id", id).toString();
		} else if (action.equals("searchUsrQuestionVistInfo")) {
			Question q = question(st, r.get("qid"));
			if (q == null) {
				return FAIL;
			}
			return o("qid", q.id, "visitedCount", q.visited + "", "replyCount", q.replies.size() + "", "unReadReplyCount", q.dev.equals(dev) ? q.unread : 0).toString();
		} else if (action.equals("tipReply")) {
			for (Question q : st.questions) {
				for (Reply rp : q.replies) {
					if (rp.rId.equals(r.get("replyId"))) {
						rp.tippers.add(dev);
						return "su";
					}
				}
			}
			return FAIL;
		} else if (action.equals("setPayPwd")) {
			if (!u.registered || r.get("newPayPwd").equals("")) {
				return o("code", "1", "msg", u.registered ? "请输入新密码" : "请先登录").toString();
			} else if (!u.payPwd.equals("") && !u.payPwd.equalsIgnoreCase(r.get("oldPayPwd"))) {
				return o("code", "1", "msg", "原支付密码错误").toString();
			}
			u.payPwd = r.get("newPayPwd");
			return o("code", "0", "msg", "设置成功").toString();
		} else if (action.equals("cardReceive")) {
			JSONObject t = c.cards.get(r.get("code"));
			for (State.Card cd : u.cards) {
				if (cd.code.equals(r.get("code"))) {
					return o("code", "2", "msg", "您已领取过该优惠券", "cart", OrderService.card(c, cd)).toString();
				}
			}
			State.Card cd = new State.Card();
			cd.id = st.next("card");
			cd.code = r.get("code");
			cd.end = now + 86400000L * cf.optInt("cardDays");
			if (t == null) {
				cd.type = cd.siteId = cd.ship = cd.html = "";
				cd.fulAt = cd.disAt = "0";
				return o("code", "1", "msg", "优惠券不存在", "cart", OrderService.card(c, cd)).toString();
			}
			cd.type = t.optString("type");
			cd.siteId = t.optString("site");
			cd.fulAt = t.optString("fulAt");
			cd.disAt = t.optString("disAt");
			cd.ship = t.optString("ship");
			cd.html = t.optString("html");
			u.cards.add(cd);
			return o("code", "0", "msg", "领取成功", "cart", OrderService.card(c, cd)).toString();
		} else if (action.equals("addUsrOrderComment")) {
			State.Order od = null;
			State.Line line = OrderService.line(st, r.get("orderId"));
			for (State.Order x : st.orders) {
				od = x.lines.contains(line) ? x : od;
			}
			if (line == null || !od.dev.equals(dev) || !line.ctStatus.equals("-1") || r.get("usrComment").trim().equals("")) {
				return FAIL;
			}
			Comment m = new Comment();
			m.id = st.next("c");
			m.pdtId = line.pdtId;
			m.orderId = line.orderId;
			m.dev = dev;
			m.siteId = od.siteId;
			m.content = r.get("usrComment");
			JSONArray groups = new JSONArray(r.get("labels").equals("") ? "[]" : r.get("labels"));
			for (int i = 0; i < groups.length(); i++) {
				m.labels.addAll(ShopServer.ids(String.valueOf(groups.get(i))));
			}
			m.level = State.level(c, m.labels);
			m.district = od.shipDistrict;
			m.created = now;
			if (r.file != null) {
				m.imgs.add(upload(st, r.file));
			}
			st.comments.add(m);
			line.ctStatus = "1";
			return o("commentPreIntegral", cf.optString("commentIntegral"), "vsinsShareCommentUrl", ShopServer.BASE + "/web/comment",
					"shareWeiboMsg", cf.optString("commentShareMsg") + m.content).toString();
		} else if (action.equals("addUserQuestion")) {
			if (r.get("usrQuestion").trim().equals("")) {
				return FAIL;
			}
			Question q = st.ask(c, dev, r.get("usrQuestion"), now);
			if (r.file != null) {
				q.imgUrl = upload(st, r.file);
			}
			return o("id", q.id, "imgUrl", q.imgUrl).toString();
		} else if (action.equals("usrUploadLogo")) {
			if (r.file == null) {
				return FAIL;
			}
			u.logo = upload(st, r.file);
			return u.logo;
		}
		return null;
	}

	static JSONArray kinds(List<JSONObject> l, int level) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject k : l) {
			JSONObject j = o("id", k.optString("id"), "name", k.optString("name"), "classId", k.optString("id"), "type", level + "");
			if (level < 3) {
				j.put("nextNodes", kinds(Catalog.list(k, level == 1 ? "mid" : "small"), level + 1));
			}
			out.add(j);
		}
		return a(out);
	}

	static JSONObject brand(Catalog c, JSONObject b) {
		return o("brandId", b.optString("id"), "brandName", b.optString("name"), "brandEnName", b.optString("en"),
				"brandPingName", b.optString("py"), "imgUrl", c.img("brand_" + b.optString("id")));
	}

	static void log(State st, String dev, String k, String v, String t) {
		State.Log l = new State.Log();
		l.dev = dev;
		l.k = k;
		l.v = v;
		l.t = t;
		st.logs.add(l);
	}

	static State.Fav fav(User u, String pdtId) {
		for (State.Fav f : u.favs) {
			if (f.pdtId.equals(pdtId)) {
				return f;
			}
		}
		return null;
	}

	static int tipPoints(JSONObject cf, Comment m) {
		return m.tips / Math.max(1, cf.optInt("tipPerCount")) * cf.optInt("tipIntegral");
	}

	/** Points earned by reviews (and their "useful" votes) written since a time. */
	static int integral(Catalog c, State st, String dev, long since) {
		int n = 0;
		for (Comment m : st.comments(null, dev)) {
			n += m.created >= since ? c.config.optInt("commentIntegral") + tipPoints(c.config, m) : 0;
		}
		return n;
	}

	/** Whether every profile attribute has been chosen. */
	static boolean complete(Catalog c, User u) {
		for (JSONObject at : Catalog.list(c.raw, "attrs")) {
			if (!u.attrs.containsKey(at.optString("key"))) {
				return false;
			}
		}
		return true;
	}

	static String upload(State st, byte[] b) {
		String name = st.next("up") + ".jpg";
		st.files.put(name, b);
		return ShopServer.BASE + "/img/" + name;
	}

	static Question question(State st, String id) {
		for (Question q : st.questions) {
			if (q.id.equals(id)) {
				return q;
			}
		}
		return null;
	}

	static JSONObject question(Catalog c, State st, Question q, String dev) {
		boolean best = false;
		for (Reply rp : q.replies) {
			best |= !rp.pdtId.equals("");
		}
		return o("id", q.id, "userName", st.name(q.dev), "userImg", st.user(q.dev).logo, "content", q.content, "createTime", date(q.created),
				"imgUrl", q.imgUrl, "isBest", best ? "0" : "1", "properties", st.props(c, q.dev), "visitedCount", q.visited + "",
				"replyCount", q.replies.size() + "", "unReadReplyCount", q.dev.equals(dev) ? q.unread : 0);
	}

	/** A reply: qaType "1" for the asker's own words, "2" for answers (which can be liked). */
	static JSONObject reply(Catalog c, State st, Question q, Reply rp, int index, String dev) {
		JSONObject p = c.products.get(rp.pdtId);
		return o("rId", rp.rId, "id", index + "", "qid", q.id, "userId", rp.dev, "askerId", q.dev, "userName", st.name(rp.dev),
				"userImg", st.user(rp.dev).logo, "content", rp.content, "createTime", date(rp.created), "qaType", rp.dev.equals(q.dev) ? "1" : "2",
				"pdtId", rp.pdtId, "pdtName", p == null ? "" : p.optString("name"), "pdtImg", p == null ? "" : c.img(rp.pdtId + "_1"),
				"tipCount", rp.tippers.size() + "", "hasTiped", rp.tippers.contains(dev) ? "y" : "n");
	}
}
