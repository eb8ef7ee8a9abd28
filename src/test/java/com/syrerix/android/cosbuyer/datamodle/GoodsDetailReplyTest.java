/*
 * Checks parsing of the product detail reply, timed or plain, and of one line of the price check
 * reply. BASE holds the keys every detail reply carries, and each test adds the optional ones it
 * needs. The tests show that missing optional keys give empty strings, empty lists or objects with
 * empty fields, while a missing comInfo object throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Product detail (searchPdtDetailById109 / searchTimPdtDetailById109) and price check
 * (searchPdtsPrice).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class GoodsDetailReplyTest {

	/**
	 * Lets test JSON use single quotes; any apostrophe in a value would become a double quote too.
	 */
	static JSONObject j(String s) throws Exception {
		return new JSONObject(s.replace('\'', '"'));
	}

	/**
	 * companyVer is given as a number to check that it is read as a string.
	 */
	static final String BASE = "'id':'p1','pdtName':'Cream','imgUrl':'u','price':'20',"
			+ "'minPrice':'15','companyVer':3,'comInfo':{'pdtScore':'4.5','numCount':10,"
			+ "'goodNum':8,'midNum':1,'badNum':1},'params':{'brandName':'B','values':'v',"
			+ "'titel':'t','standard':'50ml','state':'FR','mkTime':'2013'}";

	@Test
	public void timedDetailFull() throws Exception {
		GoodsDetail d = new GoodsDetail(j("{" + BASE + ",'timePrice':'9','buyNum':'5',"
				+ "'recomments':'r','currentTime':'2013-01-01 10:00:00','endTime':'2013-01-02 10:00:00',"
				+ "'pdtInfoAll':'all','siteVo':{'siteId':'s1','siteName':'S1'},"
				+ "'imgList':[{'imgUrl':'a'},{'imgUrl':'b'}],"
				+ "'siteList':[{'siteId':'s1','price':'15','siteUrl':'http://s1','state':'null',"
				+ "'hasFullMinus':'y','deInfo':{'desc':'200-20'}},{'siteId':'s2','price':''}],"
				+ "'sdandarsList':[{'pdtId':'p2','pdtName':'Cream','pdtSize':'100ml'}],"
				+ "'tuiJianList':[{'tuiJianId':'t1','name':'T','imageUrl':'i','currentPrice':'1',"
				+ "'oldPrice':'2'}]}"));
		assertEquals("3", d.companyVer);
		assertEquals("9", d.timePrice);
		assertEquals("s1", d.siteVo.siteId);
		assertEquals(10, d.comInfo.numCount);
		assertEquals("4.5", d.comInfo.pdtScore);
		assertEquals("t", d.params.titel);
		assertEquals(2, d.imgList.size());
		assertEquals("b", d.imgList.get(1).imgUrl);
		assertEquals("200-20", d.siteList.get(0).deInfo.desc);
		// An empty price is kept as empty, and a site without deInfo gets one with empty fields.
		assertEquals("", d.siteList.get(1).price);
		assertEquals("", d.siteList.get(1).deInfo.desc);
		assertEquals("100ml", d.sdandarsList.get(0).pdtSize);
		TuiJianCar t = d.tuiJianList.get(0);
		// The recommended entry carries no product id, so it is set from the detail before being
		// stored.
		t.pdtId = d.id;
		assertEquals("p1", t.toContentValues().getAsString("id"));
		assertEquals("t1", t.toContentValues().getAsString("tuiJianId"));
	}

	@Test
	public void plainDetailMissingOptionalKeys() throws Exception {
		// With only BASE and an empty site list, every optional field falls back to empty.
		GoodsDetail d = new GoodsDetail(j("{" + BASE + ",'siteList':[]}"));
		assertEquals("", d.timePrice);
		assertEquals("", d.endTime);
		assertEquals("", d.siteVo.siteId);
		assertTrue(d.siteList.isEmpty());
		assertTrue(d.imgList.isEmpty());
		assertTrue(d.sdandarsList.isEmpty());
		assertTrue(d.tuiJianList.isEmpty());
	}

	/**
	 * Unlike the optional keys, comInfo must be present.
	 */
	@Test(expected = org.json.JSONException.class)
	public void detailWithoutComInfoFails() throws Exception {
		new GoodsDetail(j("{'id':'p1','pdtName':'n','imgUrl':'u','price':'2','minPrice':'1',"
				+ "'companyVer':'1','params':{},'siteList':[]}"));
	}

	@Test
	public void priceCheckLine() throws Exception {
		SiteDiff s = new SiteDiff(j("{'pdtId':'p1','siteId':'s1','price':12.5}"));
		assertEquals("p1", s.pdtId);
		// A numeric price is turned into its string form.
		assertEquals("12.5", s.price);
		assertEquals("", s.hasFullMinus);
		assertEquals("", s.state);
	}
}
