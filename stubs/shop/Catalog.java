// Stand-in for the shop's server, which cannot be had here (stubs/shop): the catalogue read from shop-data.json.
package shop;

import static shop.ShopServer.o;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shop-server stand-in (see ShopServer): the catalogue of shop-data.json with lookups, and the
 * reply pieces built from it (goods rows, companies, discounts, filter lists, sorting).
 */
public class Catalog {

	public JSONObject raw, config;
	public Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
	public Map<String, JSONObject> sites = new LinkedHashMap<String, JSONObject>();
	public Map<String, JSONObject> brands = new LinkedHashMap<String, JSONObject>();
	public Map<String, JSONObject> zones = new LinkedHashMap<String, JSONObject>();
	public Map<String, JSONObject> derates = new LinkedHashMap<String, JSONObject>();
	public Map<String, JSONObject> seckills = new LinkedHashMap<String, JSONObject>();
	public Map<String, JSONObject> cards = new LinkedHashMap<String, JSONObject>();
	public Map<String, JSONObject> timed = new LinkedHashMap<String, JSONObject>();
	/** kind id (any level) → the kind object. */
	public Map<String, JSONObject> kinds = new LinkedHashMap<String, JSONObject>();
	/** kind id (any level) → [big id, middle id, small id] of its path. */
	public Map<String, String[]> kindPath = new LinkedHashMap<String, String[]>();

	public Catalog(String text) throws JSONException {
		raw = new JSONObject(text);
		config = raw.getJSONObject("config");
		index("products", "id", products);
		index("sites", "id", sites);
		index("brands", "id", brands);
		index("zones", "id", zones);
		index("derates", "id", derates);
		index("seckills", "id", seckills);
		index("cards", "code", cards);
		index("timed", "pdt", timed);
		for (JSONObject big : list(raw, "kinds")) {
			String b = big.getString("id");
			kinds.put(b, big);
			kindPath.put(b, new String[] { b, "", "" });
			for (JSONObject mid : list(big, "mid")) {
				String m = mid.getString("id");
				kinds.put(m, mid);
				kindPath.put(m, new String[] { b, m, "" });
				for (JSONObject small : list(mid, "small")) {
					kinds.put(small.getString("id"), small);
					kindPath.put(small.getString("id"), new String[] { b, m, small.getString("id") });
				}
			}
		}
	}

	private void index(String key, String id, Map<String, JSONObject> into) {
		for (JSONObject j : list(raw, key)) {
			into.put(j.optString(id), j);
		}
	}

	public static List<JSONObject> list(JSONObject j, String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = j.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	public static List<String> strings(JSONObject j, String key) {
		List<String> l = new ArrayList<String>();
		JSONArray a = j == null ? null : j.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.optString(i));
		}
		return l;
	}

	public static double num(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public String img(String key) {
		return ShopServer.BASE + "/img/" + key + ".png";
	}

	public String siteName(String id) {
		JSONObject s = sites.get(id);
		return s == null ? "全场" : s.optString("company");
	}

	// ---- products

	/** [site id, price] of every offer; price "" = out of stock there. */
	public List<String[]> offers(JSONObject p) {
		List<String[]> l = new ArrayList<String[]>();
		JSONArray a = p.optJSONArray("offers");
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(new String[] { a.optJSONArray(i).optString(0), a.optJSONArray(i).optString(1) });
		}
		return l;
	}

	/** Price at a site: null if not offered there, "" if out of stock. */
	public String offer(JSONObject p, String site) {
		for (String[] of : offers(p)) {
			if (of[0].equals(site)) {
				return of[1];
			}
		}
		return null;
	}

	/** The offer with the lowest price, or null when no site has it in stock. */
	public String[] best(JSONObject p) {
		String[] best = null;
		for (String[] of : offers(p)) {
			if (!of[1].equals("") && (best == null || num(of[1]) < num(best[1]))) {
				best = of;
			}
		}
		return best;
	}

	public String minPrice(JSONObject p) {
		String[] b = best(p);
		return b == null ? "" : b[1];
	}

	/** Ids a product carries in a filter group (brand, eff, kind, pmtZJT or a tag group). */
	public List<String> tagIds(JSONObject p, String group) {
		List<String> l = new ArrayList<String>();
		if (group.equals("brand")) {
			l.add(p.optString("brand"));
		} else if (group.equals("eff")) {
			l = strings(p, "effs");
		} else if (group.equals("kind")) {
			String[] k = kindPath.get(p.optString("kind"));
			for (int i = 0; k != null && i < 3; i++) {
				l.add(k[i]);
			}
		} else if (group.equals("pmtZJT") || group.equals("pmt")) {
			for (JSONObject z : zones.values()) {
				if (strings(z, "pdts").contains(p.optString("id"))) {
					l.add(z.optString("id"));
				}
			}
		} else {
			l = strings(p.optJSONObject("tags"), group);
		}
		return l;
	}

	/** Whether a product passes every "<group>Ids" filter of the request (pmtIds included). */
	public boolean chosen(JSONObject p, Map<String, String> params) {
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (!e.getKey().endsWith("Ids")) {
				continue;
			}
			List<String> want = ShopServer.ids(e.getValue());
			if (want.size() > 0 && Collections.disjoint(want, tagIds(p, e.getKey().substring(0, e.getKey().length() - 3)))) {
				return false;
			}
		}
		return true;
	}

	/** Whether a product matches a search word (name, brand names, kind names). */
	public boolean matches(JSONObject p, String word) {
		word = word.trim().toLowerCase();
		JSONObject b = brands.get(p.optString("brand"));
		StringBuilder sb = new StringBuilder(p.optString("name"));
		sb.append(' ').append(b.optString("name")).append(' ').append(b.optString("en")).append(' ').append(b.optString("py"));
		for (String k : tagIds(p, "kind")) {
			if (kinds.containsKey(k)) {
				sb.append(' ').append(kinds.get(k).optString("name"));
			}
		}
		return sb.toString().toLowerCase().contains(word);
	}

	/** Sorts products by an orderBy id: 0 popularity, 1 newest, 2 score, 3 price, 4 discount. */
	public void sort(List<JSONObject> l, final String orderBy, final State st) {
		Collections.sort(l, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				if (orderBy.equals("1")) {
					return b.optString("mkTime").compareTo(a.optString("mkTime"));
				} else if (orderBy.equals("2")) {
					return Double.compare(num(b.optString("score")), num(a.optString("score")));
				} else if (orderBy.equals("3")) {
					return Double.compare(price(a), price(b));
				} else if (orderBy.equals("4")) {
					return Double.compare(price(a) / num(a.optString("price")), price(b) / num(b.optString("price")));
				}
				return st.buyNum(b, Catalog.this) - st.buyNum(a, Catalog.this);
			}
		});
	}

	double price(JSONObject p) {
		String m = minPrice(p);
		return m.equals("") ? Double.MAX_VALUE : num(m);
	}

	/** One row of a goods list. */
	public JSONObject goods(JSONObject p, State st) {
		String[] b = best(p);
		String site = b == null ? "" : b[0];
		return o("pdtId", p.optString("id"), "pdtName", p.optString("name"), "price", p.optString("price"),
				"minPrice", minPrice(p), "imgUrl", img(p.optString("id") + "_1"), "pdtScore", p.optString("score"),
				"pdtScoreNum", st.commentsOf(p.optString("id")).size() + "", "buyNum", st.buyNum(p, this) + "",
				"siteId", site, "siteName", site.equals("") ? "" : siteName(site));
	}

	/** The filter lists of a goods set: every option some product of the set carries. */
	public JSONObject chooseLists(List<JSONObject> set, JSONObject into) throws JSONException {
		Set<String> brandIds = ids(set, "brand"), effIds = ids(set, "eff"), kindIds = ids(set, "kind"), zoneIds = ids(set, "pmtZJT");
		List<JSONObject> bl = new ArrayList<JSONObject>();
		for (JSONObject b : brands.values()) {
			if (brandIds.contains(b.optString("id"))) {
				bl.add(o("id", b.optString("id"), "name", b.optString("name")));
			}
		}
		into.put("brandList", ShopServer.a(ShopServer.page(bl, 0, 6)));
		if (bl.size() > 6) {
			into.put("brandListMore", ShopServer.a(ShopServer.page(bl, 6, bl.size())));
		}
		into.put("effList", options(list(raw, "effects"), effIds));
		List<JSONObject> small = new ArrayList<JSONObject>();
		for (Map.Entry<String, String[]> k : kindPath.entrySet()) {
			if (!k.getValue()[2].equals("")) {
				small.add(kinds.get(k.getKey()));
			}
		}
		into.put("kindList", options(small, kindIds));
		into.put("pmtZJTList", options(new ArrayList<JSONObject>(zones.values()), zoneIds));
		JSONObject f = raw.getJSONObject("filters");
		for (java.util.Iterator<String> it = f.keys(); it.hasNext();) {
			String key = it.next();
			JSONArray opts = options(list(f, key), ids(set, key.replace("List", "")));
			if (opts.length() > 0) {
				into.put(key, opts);
			}
		}
		return into;
	}

	private Set<String> ids(List<JSONObject> set, String group) {
		Set<String> s = new LinkedHashSet<String>();
		for (JSONObject p : set) {
			s.addAll(tagIds(p, group));
		}
		return s;
	}

	private JSONArray options(List<JSONObject> all, Set<String> present) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject j : all) {
			if (present.contains(j.optString("id"))) {
				l.add(o("id", j.optString("id"), "name", j.optString("name")));
			}
		}
		return ShopServer.a(l);
	}

	// ---- sites and discounts

	/** A company (shop site) as getCompanyNew lists it. */
	public JSONObject company(JSONObject s) {
		return o("id", s.optString("id"), "type", s.optString("type"), "company", s.optString("company"),
				"buy", s.optString("buy"), "logourl", img("logo_" + s.optString("id")), "fulCt", s.optString("fulCt"),
				"detail", strings(s, "detail"), "about", strings(s, "about"),
				"shipprice", o("least", s.optString("least"), "fare", s.optString("fare")));
	}

	/** The full-minus rule of a site that covers a product, or null. */
	public JSONObject derateOf(String pdtId, String site) {
		for (JSONObject z : derates.values()) {
			if (z.optString("site").equals(site) && strings(z, "pdts").contains(pdtId)) {
				return z;
			}
		}
		return null;
	}

	/** derate object of a cart line: the rule, or an empty rule ("" zone) when none applies. */
	public JSONObject derate(String pdtId, String site) {
		JSONObject z = derateOf(pdtId, site);
		return z == null ? o("id", "", "zoneId", "", "fulAt", "0", "disAt", "0", "desc", "")
				: o("id", z.optString("id"), "zoneId", z.optString("id"), "fulAt", z.optString("fulAt"),
						"disAt", z.optString("disAt"), "desc", z.optString("desc"));
	}

	/** Whether a site delivers to a district text ("province city area ..."). */
	public boolean delivers(String site, String district) {
		List<String> areas = strings(sites.get(site), "areas");
		for (String a : areas) {
			if (district.contains(a)) {
				return true;
			}
		}
		return areas.isEmpty();
	}
}
