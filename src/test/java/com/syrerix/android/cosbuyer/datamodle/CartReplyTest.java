/*
 * Checks parsing of the cart offers reply and of the order reply into their data classes. CarData
 * reads each product's site offers with their full-minus discount and groups coupon cards by site
 * in cartHash. OnLineGoods.setData reads the site's shipping rules from the local database, so
 * that test fills the database first. Missing optional keys are read as empty strings or empty
 * lists.
 */
package com.syrerix.android.cosbuyer.datamodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.syrerix.android.cosbuyer.database.CosBuyerDB;

/**
 * Cart offers (searchPdtCartAfter203, whose dtl entries are parsed here) and the order reply
 * (insertCart300).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class CartReplyTest {

	/**
	 * Lets test JSON use single quotes; any apostrophe in a value would become a double quote too.
	 */
	static JSONObject j(String s) throws Exception {
		return new JSONObject(s.replace('\'', '"'));
	}

	@Test
	public void cartDataFull() throws Exception {
		CarData c = new CarData(j("{'pdtInfos':[{'pdtId':'p1','pdtName':'Cream','dtls':["
				+ "{'siteId':'s1','siteName':'S1','price':'15','isCkOut':'n','derate':{'id':'d1',"
				+ "'zoneId':'z1','fulAt':'200','disAt':'20','desc':'200-20'}},"
				+ "{'siteId':'s2','siteName':'S2','price':'16','isCkOut':'y','derate':{'id':'',"
				+ "'zoneId':'','fulAt':'','disAt':'','desc':''}}]}],"
				+ "'cardInfos':[{'type':'2','id':'c1','shipStatus':'0','siteId':'s1',"
				+ "'siteName':'S1','fulAt':'100','disAt':'10','disHtml':'','endTime':'2030-01-01'}]}"));
		// One product gives one entry, holding one dtl per site offer.
		assertEquals(1, c.manJianList.size());
		dtl d = c.manJianList.get(0).list.get(0);
		assertEquals("z1", d.derate.zoneId);
		assertEquals("200", d.derate.fulAt);
		assertEquals("y", c.manJianList.get(0).list.get(1).isCkOut);
		// A discount with empty fields still gives a derate object, so fields read as empty rather
		// than null.
		assertEquals("", c.manJianList.get(0).list.get(1).derate.zoneId);
		// The site card is listed under its siteId.
		assertEquals(1, c.cartHash.get("s1").size());
	}

	@Test
	public void cartDataReadsCardsAfterAnAllSiteCard() throws Exception {
		CarData c = new CarData(j("{'pdtInfos':[],'cardInfos':[{'type':'1','id':'c0','shipStatus':'0',"
				+ "'siteId':'','siteName':'','fulAt':'0','disAt':'0','disHtml':'','endTime':'2030-01-01'},"
				+ "{'type':'2','id':'c1','shipStatus':'0','siteId':'s1','siteName':'S1','fulAt':'100',"
				+ "'disAt':'10','disHtml':'','endTime':'2030-01-01'}]}"));
		// The card with an empty siteId, which applies to all sites, goes to cartList.
		assertEquals(1, c.cartList.size());
		assertEquals(2, c.cartHash.get("s1").size());
		assertEquals("c1", c.cartHash.get("s1").get(0).id);
		// The all-site card is also added to each site's list, after that site's own card.
		assertEquals("c0", c.cartHash.get("s1").get(1).id);
	}

	@Test
	public void onlineFareWithFulCtZeroFollowsLeastAsInTheCart() throws Exception {
		// Clearing the shared instance gives setData a new database holding only site s9.
		CosBuyerDB.db = null;
		CosBuyerDB db = CosBuyerDB.getInstant(RuntimeEnvironment.getApplication());
		db.addComInfos(java.util.Arrays.asList(new ComInfo(j("{'id':'s9','type':'1','company':'S9',"
				+ "'buy':'','logourl':'','fulCt':'0','detail':[],'about':[],"
				+ "'shipprice':{'least':'50','fare':'5'}}"))));
		OnLineGoods g = new OnLineGoods(j("{'currentDate':'2030-01-01 00:00:00','payOlClSec':'3600',"
				+ "'sites':[{'cartId':'k1','siteId':'s9','siteName':'S9','shipPrice':'5','pmtAmount':'0',"
				+ "'createTime':'','shipMan':'A','shipAddr':'X','usedFreeCard':'0','dtls':[{'orderId':'o1',"
				+ "'pdtId':'p1','pdtName':'Cream','pdtImg':'','pdtCount':2,'pdtPrice':'10'}]}]}"));
		g.setData(RuntimeEnvironment.getApplication());
		// the cart charges the fare below least when fulCt is 0 (CarItemBottmView), so both passes do
		assertEquals(5.0, g.siteFareHash.get("s9"), 0.001);
		assertEquals(5.0, g.orderFareHash.get("o1"), 0.001);
		// 2 items at 10 is 20, below the least of 50, so the fare of 5 is added: 25.
		assertEquals(25.0, g.sitePriceHash.get("s9"), 0.001);
	}

	@Test
	public void dtlMissingOptionalKeys() throws Exception {
		// A dtl without isCkOut, shipStatus or derate still parses with empty values.
		dtl d = new dtl(j("{'siteId':'s1','siteName':'S1','price':'15'}"));
		assertEquals("", d.isCkOut);
		assertEquals("", d.shipStatus);
		assertEquals("", d.derate.zoneId);
		assertEquals("", d.derate.desc);
	}

	@Test
	public void cartDataEmpty() throws Exception {
		CarData c = new CarData(j("{'pdtInfos':[],'cardInfos':[]}"));
		assertTrue(c.manJianList.isEmpty());
		// With no cards, cartHash gets no keys at all.
		assertTrue(c.cartHash.isEmpty());
	}

	@Test
	public void orderReply() throws Exception {
		OrderResult1 r = new OrderResult1(j("{'passInfo':[{'siteId':'s1','siteName':'S1',"
				+ "'pdtsList':[{'pdtId':'p1','pdtName':'Cream','count':'2'}]}],"
				+ "'noPassInfo':[{'siteId':'s2','siteName':'S2','pdtsList':[{'pdtId':'p2',"
				+ "'pdtName':'Soap','count':1,'shipStatus':'2'}]}]}"));
		assertEquals("p1", r.passInfo.get(0).pdtsList.get(0).pdtId);
		assertEquals("", r.passInfo.get(0).pdtsList.get(0).shipStatus);
		// A numeric count is read as the string "1".
		assertEquals("1", r.noPassInfo.get(0).pdtsList.get(0).count);
		assertEquals("2", r.noPassInfo.get(0).pdtsList.get(0).shipStatus);
		// A reply without noPassInfo gives an empty list rather than failing.
		r = new OrderResult1(j("{'passInfo':[]}"));
		assertTrue(r.passInfo.isEmpty());
		assertTrue(r.noPassInfo.isEmpty());
	}
}
