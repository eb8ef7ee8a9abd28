// Stand-in for the shop's server, which cannot be had here (stubs/shop): the actions of mobile/appPdtSearchService and appPmtZoneService.
package shop;

import static shop.ShopServer.a;
import static shop.ShopServer.date;
import static shop.ShopServer.o;
import static shop.ShopServer.page;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shop.ShopServer.Req;

/**
 * Shop-server stand-in (see ShopServer): the actions of /mobile/appPdtSearchService and
 * /mobile/appPmtZoneService — goods lists (20 a page), product details, prices, rankings, the
 * home list, timed and flash sales, promotion zones.
 */
public class PdtSearchService {

	static final int PAGE = 20;

	static String handle(ShopServer s, String action, Req r) throws Exception {
		Catalog c = s.data;
		State st = s.state;
		long now = System.currentTimeMillis();
		if (action.equals("searchPdtList103") || action.equals("searchSitePdtList") || action.equals("searchDeratePdtList")
				|| action.equals("searchPdtRankList")) {
			List<JSONObject> base = new ArrayList<JSONObject>(), l = new ArrayList<JSONObject>();
			for (JSONObject p : c.products.values()) {
				if (listed(c, action, p, r)) {
					base.add(p);
					if (c.chosen(p, r.p)) {
						l.add(p);
					}
				}
			}
			c.sort(l, r.get("orderBy"), st);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : page(l, r.num("start"), PAGE)) {
				rows.add(c.goods(p, st));
			}
			JSONObject j = o("count", l.size() + "", "goodsList", rows, "srotList", c.raw.getJSONArray("sorts"));
			return c.chooseLists(base, j).toString();
		} else if (action.equals("searchPdtDetailById109") || action.equals("searchTimPdtDetailById109")
				|| action.equals("searchPdtDetailByCode104") || action.equals("searchPdtDetailByCode")) {
			JSONObject p = c.products.get(r.get("pdtId"));
			for (JSONObject q : c.products.values()) { // a scanned bar code also names its product
				p = coded(q, action.contains("Code") ? r.get("barCode") : r.get("pdtId")) ? q : p;
			}
			return p == null ? "[]" : a(java.util.Collections.singletonList(detail(c, st, p, now))).toString();
		} else if (action.equals("searchPdtPriceRelations")) {
			JSONObject p = c.products.get(r.get("pdtId"));
			return p == null ? "[]" : a(siteDiffs(c, p)).toString();
		} else if (action.equals("searchPdtsPrice")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject q : Catalog.list(o("l", new JSONArray(r.get("pdtIdAndSiteIdList"))), "l")) {
				JSONObject p = c.products.get(q.optString("pdtId"));
				String price = p == null ? null : salePrice(c, st, p, q.optString("siteId"), now);
				l.add(o("pdtId", q.optString("pdtId"), "siteId", q.optString("siteId"), "price", price == null ? "" : price));
			}
			return a(l).toString();
		} else if (action.equals("searchPdtRankNameList")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : Catalog.list(c.raw, "ranks")) {
				l.add(o("id", k.optString("id"), "kindName", k.optString("kindName")));
			}
			return a(l).toString();
		} else if (action.equals("searchRmdSplPdtList209")) {
			return home(c, st, r, now).toString();
		} else if (action.equals("searchSeckillPdts")) {
			JSONObject z = c.seckills.get(r.get("zoneId"));
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject k : z == null ? new ArrayList<JSONObject>() : Catalog.list(z, "pdts")) {
				JSONObject p = c.products.get(k.optString("pdt"));
				String offer = c.offer(p, k.optString("site"));
				int sold = sold(st, k);
				l.add(o("pdtId", p.optString("id"), "pdtName", p.optString("name"), "price", p.optString("price"),
						"priceNow", offer == null || offer.equals("") ? "缺货" : k.optString("price"), "siteId", k.optString("site"),
						"siteName", c.siteName(k.optString("site")), "buyNum", sold + "", "startTime", date(start(st, k)),
						"buyOff", sold < k.optInt("num") ? "1" : "0", "imgUrl", c.img(p.optString("id") + "_1")));
			}
			return o("pageCount", PAGE + "", "count", l.size() + "", "currentTime", date(now), "pdts", page(l, r.num("start"), PAGE)).toString();
		} else if (action.equals("searchSeckillBuyOff")) {
			JSONObject k = seckill(c, r.get("zoneId"), r.get("pdtId"));
			return k != null && start(st, k) <= now && sold(st, k) < k.optInt("num") ? "1" : "0";
		} else if (action.equals("searchPmtZones")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject z : c.zones.values()) {
				l.add(o("id", z.optString("id"), "imgUrl", c.img("zone_" + z.optString("id")), "bigImgUrl", c.img("zonebig_" + z.optString("id")),
						"name", z.optString("name"), "zoneName", z.optString("zoneName"), "zoneContent", z.optString("zoneContent"),
						"zoneTime", z.optString("zoneTime"), "indexer", z.optString("indexer")));
			}
			return a(l).toString();
		} else if (action.equals("searchPdtPmtInfo")) {
			JSONObject z = c.derateOf(r.get("pdtId"), r.get("siteId"));
			return z == null ? "[]" : a(java.util.Collections.singletonList(c.derate(r.get("pdtId"), r.get("siteId")))).toString();
		}
		return null;
	}

	/** Whether a product belongs to the list an action asks for (before the chosen filters). */
	static boolean listed(Catalog c, String action, JSONObject p, Req r) {
		String id = p.optString("id");
		if (!r.get("brandId").equals("") && !r.get("brandId").equals(p.optString("brand"))) {
			return false;
		}
		if (action.equals("searchSitePdtList")) {
			return c.offer(p, r.get("siteId")) != null;
		} else if (action.equals("searchDeratePdtList")) {
			JSONObject z = c.derates.get(r.get("id"));
			return z != null && Catalog.strings(z, "pdts").contains(id) && (r.get("siteId").equals("") || r.get("siteId").equals(z.optString("site")));
		} else if (action.equals("searchPdtRankList")) {
			for (JSONObject k : Catalog.list(c.raw, "ranks")) {
				if (k.optString("id").equals(r.get("rankingKindId"))) {
					return k.optString("kind").equals("") || c.tagIds(p, "kind").contains(k.optString("kind"));
				}
			}
			return false;
		}
		for (String k : new String[] { "kindId", "tagId", "subtagId" }) {
			if (!r.get(k).equals("") && !c.tagIds(p, "kind").contains(r.get(k))) {
				return false;
			}
		}
		return (r.get("effId").equals("") || c.tagIds(p, "eff").contains(r.get("effId")))
				&& (r.get("queryName").equals("") || c.matches(p, r.get("queryName")))
				&& (r.get("barCode").equals("") || coded(p, r.get("barCode")));
	}

	/** Whether a scanned code names the product (its bar code, or its id). */
	static boolean coded(JSONObject p, String code) {
		return code.equals(p.optString("id")) || code.equals(p.optString("code"));
	}

	static List<JSONObject> siteDiffs(Catalog c, JSONObject p) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		String id = p.optString("id");
		for (String[] of : c.offers(p)) {
			JSONObject z = c.derateOf(id, of[0]);
			l.add(o("pdtId", id, "siteId", of[0], "price", of[1], "siteUrl", ShopServer.BASE + "/web/site?siteId=" + of[0] + "&pdtId=" + id,
					"state", of[1].equals("") ? "缺货" : "有货", "hasFullMinus", z == null ? "n" : "y", "deInfo", o("desc", z == null ? "" : z.optString("desc"))));
		}
		return l;
	}

	static JSONObject detail(Catalog c, State st, JSONObject p, long now) throws Exception {
		String id = p.optString("id");
		int[] levels = new int[4];
		for (State.Comment m : st.commentsOf(id)) {
			levels[(int) Catalog.num(m.level)]++;
		}
		List<JSONObject> imgs = new ArrayList<JSONObject>(), sizes = new ArrayList<JSONObject>(), tj = new ArrayList<JSONObject>();
		imgs.add(o("imgUrl", c.img(id + "_1")));
		imgs.add(o("imgUrl", c.img(id + "_2")));
		for (JSONObject q : c.products.values()) {
			if (!p.optString("group").equals("") && q.optString("group").equals(p.optString("group"))) {
				sizes.add(o("pdtId", q.optString("id"), "pdtName", q.optString("name"), "pdtSize", q.optString("spec")));
			} else if (q != p && tj.size() < 3 && c.tagIds(q, "kind").get(1).equals(c.tagIds(p, "kind").get(1))) {
				tj.add(o("tuiJianId", q.optString("id"), "name", q.optString("name"), "imageUrl", c.img(q.optString("id") + "_1"),
						"currentPrice", c.minPrice(q), "oldPrice", q.optString("price")));
			}
		}
		StringBuilder effs = new StringBuilder();
		for (JSONObject e : Catalog.list(c.raw, "effects")) {
			if (c.tagIds(p, "eff").contains(e.optString("id"))) {
				effs.append(effs.length() > 0 ? "、" : "").append(e.optString("name"));
			}
		}
		String brand = c.brands.get(p.optString("brand")).optString("name");
		// sale: a timed sale of the product, else its flash sale, else its best offer (already over)
		String[] best = c.best(p);
		String site = best == null ? "" : best[0], salePrice = c.minPrice(p), recomments = "";
		long end = now;
		JSONObject t = c.timed.get(id);
		JSONObject k = seckill(c, "", id);
		if (t != null) {
			site = t.optString("site");
			salePrice = t.optString("price");
			recomments = t.optString("recomments");
			end = st.born + 3600000L * t.optInt("hours");
		} else if (k != null) {
			site = k.optString("site");
			salePrice = k.optString("price");
			end = start(st, k) + 3600000L;
		}
		return o("id", id, "pdtName", p.optString("name"), "imgUrl", c.img(id + "_1"), "price", p.optString("price"), "minPrice", c.minPrice(p),
				"companyVer", c.config.optString("companyVer"),
				"comInfo", o("pdtScore", p.optString("score"), "numCount", levels[1] + levels[2] + levels[3], "goodNum", levels[3], "midNum", levels[2], "badNum", levels[1]),
				"params", o("brandName", brand, "values", effs.toString(), "titel", effs.length() > 0 ? "功效" : "", "standard", p.optString("spec"),
						"state", p.optString("place"), "mkTime", p.optString("mkTime")),
				"siteList", siteDiffs(c, p), "timePrice", salePrice, "buyNum", (k == null || t != null ? st.buyNum(p, c) : sold(st, k)) + "",
				"recomments", recomments, "currentTime", date(now), "endTime", date(end),
				"pdtInfoAll", p.optString("name") + "，规格" + p.optString("spec") + "，产地" + p.optString("place") + "，" + brand + "出品。",
				"siteVo", o("siteId", site, "siteName", site.equals("") ? "" : c.siteName(site)),
				"imgList", imgs, "sdandarsList", sizes, "tuiJianList", tj);
	}

	/** The price a cart line pays now: an open timed or flash sale at that site, else the offer. */
	static String salePrice(Catalog c, State st, JSONObject p, String site, long now) {
		JSONObject t = c.timed.get(p.optString("id"));
		JSONObject k = seckill(c, "", p.optString("id"));
		String offer = c.offer(p, site);
		if (offer == null || offer.equals("")) {
			return offer;
		} else if (t != null && t.optString("site").equals(site) && now < st.born + 3600000L * t.optInt("hours")) {
			return t.optString("price");
		} else if (k != null && k.optString("site").equals(site) && start(st, k) <= now && sold(st, k) < k.optInt("num")) {
			return k.optString("price");
		}
		return offer;
	}

	/** The flash-sale entry of a product (in a given zone, or in any when zoneId is ""). */
	static JSONObject seckill(Catalog c, String zoneId, String pdtId) {
		for (JSONObject z : c.seckills.values()) {
			for (JSONObject k : Catalog.list(z, "pdts")) {
				if ((zoneId.equals("") || zoneId.equals(z.optString("id"))) && k.optString("pdt").equals(pdtId)) {
					return k;
				}
			}
		}
		return null;
	}

	static long start(State st, JSONObject k) {
		return st.born + 60000L * k.optInt("startMin");
	}

	/** Pieces sold in a flash sale: lines at its site and price ordered since it started. */
	static int sold(State st, JSONObject k) {
		int n = 0;
		for (State.Order od : st.orders) {
			for (State.Line l : od.lines) {
				boolean hit = l.pdtId.equals(k.optString("pdt")) && od.siteId.equals(k.optString("site"))
						&& l.price == Catalog.num(k.optString("price")) && od.created >= start(st, k) && !od.status.equals("2");
				n += hit ? l.count : 0;
			}
		}
		return n;
	}

	/** The home list: the data file's featured rows, then every other product; 20 a page. */
	static JSONObject home(Catalog c, State st, Req r, long now) throws Exception {
		List<JSONObject> zones = new ArrayList<JSONObject>(), rows = new ArrayList<JSONObject>(), pdts = new ArrayList<JSONObject>();
		List<String> featured = new ArrayList<String>();
		boolean filtered = false;
		for (String key : r.p.keySet()) {
			filtered |= key.endsWith("Ids") && ShopServer.ids(r.get(key)).size() > 0;
		}
		for (int i = 0; i < c.raw.getJSONArray("recommend").length(); i++) {
			JSONArray f = c.raw.getJSONArray("recommend").getJSONArray(i);
			String type = f.getString(0), id = f.getString(1);
			JSONObject p = c.products.get(id);
			if (type.equals("3") || type.equals("4")) {
				JSONObject z = type.equals("3") ? c.zones.get(id) : c.seckills.get(id);
				zones.add(o("pdtId", id, "pdtName", z.optString("name"), "price", "", "minPrice", "", "imgUrl", c.img("zone_" + id), "type", type,
						"relatedId", id, "phrase", type.equals("3") ? z.optString("zoneContent") : z.optString("name"), "siteId", "", "siteName", ""));
			} else if (c.chosen(p, r.p)) {
				featured.add(id);
				rows.add(jingpin(c, st, p, type, now));
			}
		}
		for (JSONObject p : c.products.values()) {
			if (!featured.contains(p.optString("id")) && c.chosen(p, r.p)) {
				pdts.add(p);
			}
		}
		String orderBy = r.get("orderBy");
		c.sort(pdts, orderBy.equals("") ? "0" : orderBy, st);
		for (JSONObject p : pdts) {
			rows.add(jingpin(c, st, p, "0", now));
		}
		if (orderBy.equals("3") || orderBy.equals("4")) {
			java.util.Collections.sort(rows, new java.util.Comparator<JSONObject>() {
				public int compare(JSONObject x, JSONObject y) {
					double px = Catalog.num(x.optString("minPrice")), py = Catalog.num(y.optString("minPrice"));
					return r.get("orderBy").equals("3") ? Double.compare(px, py)
							: Double.compare(px / Catalog.num(x.optString("price")), py / Catalog.num(y.optString("price")));
				}
			});
		}
		if (!filtered) {
			rows.addAll(0, zones);
		}
		List<JSONObject> pg = page(rows, r.num("start"), PAGE);
		return c.chooseLists(new ArrayList<JSONObject>(c.products.values()), o("count", pg.size() + "", "totalCount", rows.size() + "", "goodsList", pg));
	}

	/** A home-list product row; type "1" rows carry their timed-sale price and site. */
	static JSONObject jingpin(Catalog c, State st, JSONObject p, String type, long now) {
		JSONObject g = c.goods(p, st);
		JSONObject t = c.timed.get(p.optString("id"));
		try {
			g.put("type", type);
			g.put("relatedId", "");
			g.put("phrase", "");
			if (type.equals("1") && t != null) {
				g.put("minPrice", salePrice(c, st, p, t.optString("site"), now));
				g.put("siteId", t.optString("site"));
				g.put("siteName", c.siteName(t.optString("site")));
			}
		} catch (Exception e) {
		}
		return g;
	}
}
