// Stand-in for the shop's server, which cannot be had here (stubs/shop): the actions of mobile/appOrderService and appTradeService (payments answer unpaid).
package shop;

import static shop.ShopServer.FAIL;
import static shop.ShopServer.a;
import static shop.ShopServer.date;
import static shop.ShopServer.o;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import shop.ShopServer.Req;
import shop.State.Card;
import shop.State.Line;
import shop.State.Order;

/**
 * Shop-server stand-in (see ShopServer): the actions of /mobile/appOrderService and
 * /mobile/appTradeService — cart prices and coupons, orders (10 a page), cancelling, and the
 * payment actions, which answer as a billing stand-in: the trade is recorded and stays unpaid.
 */
public class OrderService {

	static final int PAGE = 10;
	static final String UNPAID = "支付服务暂不可用，订单仍未付款";

	static String handle(ShopServer s, String action, Req r) throws Exception {
		Catalog c = s.data;
		State st = s.state;
		String dev = r.dev();
		long now = System.currentTimeMillis();
		JSONObject cf = c.config;
		if (action.equals("insertCart300")) {
			JSONObject v = new JSONObject(r.get("value"));
			String trade = v.optString("tradeType", r.get("tradeType"));
			Map<String, Order> carts = new LinkedHashMap<String, Order>();
			Map<String, List<JSONObject>> pass = new LinkedHashMap<String, List<JSONObject>>(), noPass = new LinkedHashMap<String, List<JSONObject>>();
			for (JSONObject ln : Catalog.list(v, "orderList")) {
				String site = ln.optString("siteId"), id = ln.optString("pdtId");
				JSONObject p = c.products.get(id);
				String offer = p == null ? null : c.offer(p, site);
				// shipStatus 2 = no stock, 3 = not delivered there, 1 = online payment only
				String status = offer == null || offer.equals("") ? "2" : !c.delivers(site, v.optString("shipDistrict")) ? "3"
						: p.optInt("online") == 1 && !trade.equals("1") ? "1" : "0";
				JSONObject row = o("pdtId", id, "pdtName", ln.optString("pdtName"), "count", ln.optString("count"), "shipStatus", status);
				Map<String, List<JSONObject>> to = status.equals("0") ? pass : noPass;
				if (!to.containsKey(site)) {
					to.put(site, new ArrayList<JSONObject>());
				}
				to.get(site).add(row);
				if (!status.equals("0")) {
					continue;
				}
				Order od = carts.get(site);
				if (od == null) {
					od = new Order();
					od.cartId = st.next("cart");
					od.dev = dev;
					od.siteId = site;
					od.siteName = c.siteName(site);
					od.tradeType = trade;
					od.shipMan = v.optString("shipMan");
					od.shipMobile = v.optString("shipMobile");
					od.shipDistrict = v.optString("shipDistrict");
					od.shipAddr = v.optString("shipAddress");
					od.shipDate = v.optString("shipDate");
					od.invoice = v.optString("invoice");
					od.created = now;
					// the site's fare, written by the app on every line of the site
					od.shipPrice = Catalog.num(ln.optString("shipPrice"));
					carts.put(site, od);
				}
				Line l = new Line();
				l.orderId = st.next("o");
				l.pdtId = id;
				l.pdtName = ln.optString("pdtName");
				l.count = (int) Catalog.num(ln.optString("count"));
				l.price = Catalog.num(ln.optString("price"));
				od.lines.add(l);
			}
			for (JSONObject k : Catalog.list(v, "cardList")) {
				Order od = carts.get(k.optString("siteId"));
				for (Card cd : st.user(dev).cards) {
					if (od != null && cd.id.equals(k.optString("id")) && !cd.used && cd.end > now && (cd.siteId.equals("") || cd.siteId.equals(od.siteId))
							&& !(cd.ship.equals("1") && !trade.equals("1"))) {
						if (cd.type.equals("1")) {
							od.freeCard = true;
							od.shipPrice = 0;
						} else if (od.pdtAmount() >= Catalog.num(cd.fulAt)) {
							od.pmtAmount += Catalog.num(cd.disAt);
						}
						cd.used = true;
					}
				}
			}
			for (JSONObject k : Catalog.list(v, "derateList")) {
				JSONObject z = c.derates.get(k.optString("id"));
				Order od = carts.get(k.optString("siteId"));
				double sum = 0;
				for (Line l : od == null || z == null ? new ArrayList<Line>() : od.lines) {
					sum += Catalog.strings(z, "pdts").contains(l.pdtId) ? l.price * l.count : 0;
				}
				if (z != null && sum > 0 && sum >= Catalog.num(z.optString("fulAt"))) {
					od.pmtAmount += Catalog.num(z.optString("disAt"));
				}
			}
			st.orders.addAll(carts.values());
			return o("passInfo", infos(c, pass), "noPassInfo", infos(c, noPass)).toString();
		} else if (action.startsWith("searchOrderList")) {
			List<Order> l = new ArrayList<Order>();
			for (Order od : st.orders) {
				boolean open = !od.status.equals("2");
				if (od.dev.equals(dev) && (action.equals("searchOrderListByAll") || action.equals("searchOrderList")
						|| (action.equals("searchOrderListByOl") && open && od.tradeType.equals("1"))
						|| (action.equals("searchOrderListByAr") && open && !od.tradeType.equals("1"))
						|| (action.equals("searchOrderListByEx") && !open))) {
					l.add(0, od);
				}
			}
			List<JSONObject> sites = new ArrayList<JSONObject>();
			for (Order od : ShopServer.page(l, r.num("start"), PAGE)) {
				List<JSONObject> goods = new ArrayList<JSONObject>();
				for (Line ln : od.lines) {
					goods.add(o("orderId", ln.orderId, "pdtName", ln.pdtName, "pdtImg", c.img(ln.pdtId + "_1"), "price", ln.price,
							"num", ln.count + "", "state", ln.state, "ctStatus", ln.ctStatus, "integral", cf.optString("commentIntegral")));
				}
				sites.add(o("siteId", od.siteId, "isShowCancel", od.status.equals("0") ? "y" : "n", "cartId", od.cartId, "createTime", date(od.created),
						"siteName", od.siteName, "orderAmount", od.amount(), "payStMsg", payMsg(od), "orderStMsg", orderMsg(od), "orders", goods));
			}
			return o("totalCount", l.size(), "start", r.num("start"), "currentDate", date(now), "payArClSec", cf.optInt("payArClSec"),
					"payOlClSec", cf.optInt("payOlClSec"), "sites", sites).toString();
		} else if (action.equals("cancel106")) {
			Order od = order(st, dev, r.get("cartId"));
			if (od == null || !od.status.equals("0") || now - od.created > 1000L * cf.optInt("payArClSec")) {
				return FAIL;
			}
			od.status = "2";
			for (Line l : od.lines) {
				l.state = "5";
			}
			return "su";
		} else if (action.equals("searchOrderDetail106")) {
			Order od = order(st, dev, r.get("cartId"));
			if (od == null) {
				return FAIL;
			}
			List<JSONObject> dtls = new ArrayList<JSONObject>();
			int n = 0;
			for (Line l : od.lines) {
				n += l.count;
				dtls.add(o("pdtId", l.pdtId, "pdtName", l.pdtName, "pdtImg", c.img(l.pdtId + "_1"), "price", l.price, "count", l.count + "", "status", l.state));
			}
			return o("currentDate", date(now), "payOlClSec", cf.optString("payOlClSec"), "payArClSec", cf.optString("payArClSec"), "tradeType", od.tradeType,
					"payStatus", od.status.equals("1") ? "1" : "0", "payStMsg", payMsg(od), "orderSt", od.status, "orderStMsg", orderMsg(od),
					"siteId", od.siteId, "siteName", od.siteName, "shipMan", od.shipMan, "shipMobile", od.shipMobile, "shipDistrict", od.shipDistrict,
					"shipAddr", od.shipAddr, "createTime", date(od.created), "orderNo", od.cartId, "orderMsg", "", "hotline", cf.optString("hotline"),
					"orderAmount", od.amount(), "pmtAmount", od.pmtAmount, "pdtCount", n + "", "pdtAmount", od.pdtAmount(), "shipPrice", od.shipPrice,
					"dtls", dtls).toString();
		} else if (action.equals("searchPdtCartAfter203")) {
			List<JSONObject> infos = new ArrayList<JSONObject>();
			List<String> sites = new ArrayList<String>();
			for (JSONObject q : Catalog.list(o("l", new org.json.JSONArray(r.get("pdts"))), "l")) {
				JSONObject p = c.products.get(q.optString("pdtId"));
				List<String> at = new ArrayList<String>();
				for (JSONObject d : Catalog.list(q, "dtls")) {
					at.add(d.optString("siteId"));
				}
				for (String[] of : p == null ? new ArrayList<String[]>() : c.offers(p)) {
					if (!at.contains(of[0])) {
						at.add(of[0]);
					}
				}
				List<JSONObject> dtls = new ArrayList<JSONObject>();
				for (String site : at) {
					String price = p == null ? null : PdtSearchService.salePrice(c, st, p, site, now);
					dtls.add(o("siteId", site, "siteName", c.siteName(site), "price", price == null ? "" : price,
							"isCkOut", price == null || price.equals("") ? "y" : "n", "shipStatus", p != null && p.optInt("online") == 1 ? "1" : "0",
							"derate", c.derate(q.optString("pdtId"), site)));
					sites.add(site);
				}
				infos.add(o("pdtId", q.optString("pdtId"), "pdtName", p == null ? "" : p.optString("name"), "dtls", dtls));
			}
			// site coupons first, then the all-site (type "1") coupons
			List<JSONObject> cards = new ArrayList<JSONObject>(), all = new ArrayList<JSONObject>();
			for (Card cd : st.user(dev).cards) {
				if (!cd.used && cd.end > now && (cd.siteId.equals("") || sites.contains(cd.siteId))) {
					(cd.type.equals("1") ? all : cards).add(card(c, cd));
				}
			}
			cards.addAll(all);
			return o("pdtInfos", infos, "cardInfos", cards).toString();
		} else if (action.equals("searchPdtOrderAddrs")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			List<String> seen = new ArrayList<String>();
			for (Order od : st.orders) {
				String key = od.shipMan + "|" + od.shipMobile + "|" + od.shipAddr + "|" + od.shipDistrict;
				if (od.dev.equals(dev) && !seen.contains(key)) {
					seen.add(key);
					l.add(o("id", od.cartId, "name", od.shipMan, "post", "", "tel", od.shipMobile, "street", od.shipAddr, "area", od.shipDistrict));
				}
			}
			return a(l).toString();
		} else if (action.equals("searchPayOlCartSiteOderList")) {
			List<JSONObject> sites = new ArrayList<JSONObject>();
			for (Order od : st.orders) {
				if (od.dev.equals(dev) && od.tradeType.equals("1") && od.status.equals("0") && now - od.created < 1000L * cf.optInt("payOlClSec")) {
					List<JSONObject> dtls = new ArrayList<JSONObject>();
					for (Line l : od.lines) {
						dtls.add(o("orderId", l.orderId, "pdtId", l.pdtId, "pdtName", l.pdtName, "pdtImg", c.img(l.pdtId + "_1"), "pdtCount", l.count, "pdtPrice", l.price));
					}
					sites.add(o("cartId", od.cartId, "siteId", od.siteId, "siteName", od.siteName, "shipPrice", od.shipPrice, "pmtAmount", od.pmtAmount,
							"createTime", date(od.created), "shipMan", od.shipMan, "shipAddr", od.shipAddr, "usedFreeCard", od.freeCard ? "1" : "0", "dtls", dtls));
				}
			}
			return o("currentDate", date(now), "payOlClSec", cf.optString("payOlClSec"), "sites", sites).toString();
		} else if (action.equals("searchPayOlPdtLastPrice")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (String id : ShopServer.ids(r.get("orderIds"))) {
				Line ln = line(st, id);
				Order od = orderOf(st, id);
				JSONObject p = ln == null ? null : c.products.get(ln.pdtId);
				String offer = p == null ? null : c.offer(p, od.siteId);
				l.add(o("orderId", id, "price", ln == null ? "" : ln.price, "isCkOut", offer == null || offer.equals("") || !od.status.equals("0") ? "y" : "n"));
			}
			return o("currentDate", date(now), "payOlClSec", cf.optString("payOlClSec"), "orders", l).toString();
		} else if (action.equals("searchUsrDeratePmtCards203")) {
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (Card cd : st.user(dev).cards) {
				if (!cd.used) {
					l.add(card(c, cd));
				}
			}
			return o("cardList", l).toString();
		} else if (action.equals("searchOdPdtCtLables")) {
			return c.raw.getJSONArray("labels").toString();
		} else if (action.equals("buyerPayTrade") || action.equals("baoPayTrade") || action.equals("payChannelList")
				|| action.equals("wapPaySavTrade") || action.equals("wapPayCreTrade") || action.equals("daiFuTrade")) {
			State.Trade t = trade(c, st, dev, action, r.get("tradeOrders"));
			if (action.equals("buyerPayTrade")) {
				Line first = t.orderIds.isEmpty() ? null : line(st, t.orderIds.get(0));
				String subject = first == null ? "美妆买手订单" : first.pdtName + (t.orderIds.size() > 1 ? " 等" + t.orderIds.size() + "件商品" : "");
				return o("tradeOrderNo", t.no, "subject", subject, "totalFee", t.fee, "buyerAmount", st.user(dev).balance).toString();
			}
			return o("code", "1", "msg", UNPAID, "tradeOrderNo", t.no, "totalFee", t.fee).toString();
		} else if (action.equals("buyerPayTradeNotify")) {
			JSONObject n = new JSONObject(r.get("notifyData"));
			State.User u = st.user(dev);
			boolean known = false;
			for (State.Trade t : st.trades) {
				known |= t.no.equals(n.optString("tradeOrderNo")) && t.dev.equals(dev);
			}
			String msg = !known ? "交易不存在" : !u.payPwd.equals("") && !u.payPwd.equalsIgnoreCase(n.optString("buyerPayPwd")) ? "支付密码错误" : UNPAID;
			return o("code", "1", "msg", msg).toString();
		}
		return null;
	}

	static List<JSONObject> infos(Catalog c, Map<String, List<JSONObject>> bySite) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (Map.Entry<String, List<JSONObject>> e : bySite.entrySet()) {
			l.add(o("siteId", e.getKey(), "siteName", c.siteName(e.getKey()), "pdtsList", e.getValue()));
		}
		return l;
	}

	/** A payment request over the orders sent: unit price × ordered count, each cart's fare once, less its discounts. */
	static State.Trade trade(Catalog c, State st, String dev, String action, String tradeOrders) {
		State.Trade t = new State.Trade();
		t.no = st.next("T");
		t.dev = dev;
		t.action = action;
		Map<Order, Double> fares = new LinkedHashMap<Order, Double>();
		try {
			for (JSONObject k : Catalog.list(new JSONObject(tradeOrders), "orders")) {
				Line l = line(st, k.optString("orderId"));
				Order od = orderOf(st, k.optString("orderId"));
				t.orderIds.add(k.optString("orderId"));
				t.fee += Catalog.num(k.optString("price")) * (l == null ? 1 : l.count);
				double fare = Catalog.num(k.optString("shipPrice"));
				if (od != null && (!fares.containsKey(od) || fares.get(od) < fare)) {
					fares.put(od, fare);
				}
			}
		} catch (Exception e) {
			t.fee = Catalog.num(tradeOrders);
		}
		for (Map.Entry<Order, Double> f : fares.entrySet()) {
			t.fee += f.getValue() - f.getKey().pmtAmount;
		}
		t.fee = Math.max(0, t.fee);
		st.trades.add(t);
		return t;
	}

	static String payMsg(Order od) {
		return !od.tradeType.equals("1") ? "货到付款" : od.status.equals("1") ? "已付款" : "未付款";
	}

	static String orderMsg(Order od) {
		if (od.status.equals("2")) {
			return "已取消";
		}
		for (Line l : od.lines) {
			if (l.state.equals("4")) {
				return "已送达";
			}
		}
		return od.tradeType.equals("1") && !od.status.equals("1") ? "等待付款" : "待发货";
	}

	static JSONObject card(Catalog c, Card cd) {
		return o("id", cd.id, "type", cd.type, "shipStatus", cd.ship, "siteId", cd.siteId, "siteName", c.siteName(cd.siteId),
				"fulAt", cd.fulAt, "disAt", cd.disAt, "endTime", date(cd.end), "disHtml", cd.html);
	}

	static Order order(State st, String dev, String cartId) {
		for (Order od : st.orders) {
			if (od.cartId.equals(cartId) && od.dev.equals(dev)) {
				return od;
			}
		}
		return null;
	}

	static Order orderOf(State st, String orderId) {
		for (Order od : st.orders) {
			for (Line l : od.lines) {
				if (l.orderId.equals(orderId)) {
					return od;
				}
			}
		}
		return null;
	}

	static Line line(State st, String orderId) {
		Order od = orderOf(st, orderId);
		for (Line l : od == null ? new ArrayList<Line>() : od.lines) {
			if (l.orderId.equals(orderId)) {
				return l;
			}
		}
		return null;
	}
}
