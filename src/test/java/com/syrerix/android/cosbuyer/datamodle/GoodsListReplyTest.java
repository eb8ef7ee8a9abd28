/*
 * Checks parsing of the goods list reply and of the recommended list on the home page. Besides the
 * goods, GoodsListModle keeps the sort options in srotList and gathers the filter lists into
 * chooseHash, keyed by the list name they came from. TuiJianGoods builds its own chooseHash from
 * skinList. Missing optional keys give empty strings or empty collections, while a reply without
 * goodsList throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Goods list (searchPdtList103 and kin) and home recommended list (searchRmdSplPdtList209).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class GoodsListReplyTest {

	/**
	 * Lets test JSON use single quotes; any apostrophe in a value would become a double quote too.
	 */
	static JSONObject j(String s) throws Exception {
		return new JSONObject(s.replace('\'', '"'));
	}

	static final String GOODS = "{'pdtId':'p1','pdtName':'Cream','imgUrl':'http://i/1.jpg',"
			+ "'price':'20','minPrice':'15','pdtScore':'4.5','pdtScoreNum':'12'}";

	@Test
	public void goodsListFull() throws Exception {
		GoodsListModle m = new GoodsListModle(j("{'count':'35','goodsList':[" + GOODS + "],"
				+ "'srotList':[{'id':'0','name':'hot'},{'id':'3','name':'price'},{'id':'4','name':'off'}],"
				+ "'brandList':[{'id':'b1','name':'B1'}],'brandListMore':[{'id':'b2','name':'B2'}],"
				+ "'effList':[]}"));
		assertEquals("35", m.count);
		assertEquals(1, m.goodsList.size());
		GoodsInfo g = m.goodsList.get(0);
		assertEquals("p1", g.pdtId);
		assertEquals("15", g.minPrice);
		assertEquals("4.5", g.pdtScore);
		assertEquals("12", g.pdtScoreNum);
		assertEquals(3, m.srotList.size());
		assertEquals("3", m.srotList.get(1).id);
		assertEquals("price", m.srotList.get(1).name);
		// brandList, brandListMore and effList each get a key, even the empty effList; srotList
		// does not.
		assertEquals(3, m.chooseHash.size());
		assertEquals("b2", m.chooseHash.get("brandListMore").get(0).id);
		// Each filter entry records the name of the list it came from as its type.
		assertEquals("brandList", m.chooseHash.get("brandList").get(0).type);
		assertTrue(m.chooseHash.get("effList").isEmpty());
	}

	@Test
	public void goodsListMissingOptionalKeys() throws Exception {
		GoodsListModle m = new GoodsListModle(j("{'count':1,'goodsList':[{'pdtId':'p1',"
				+ "'pdtName':'n','imgUrl':'u','price':'2','minPrice':'1'}]}"));
		// A numeric count is read as the string "1".
		assertEquals("1", m.count);
		assertEquals("", m.goodsList.get(0).pdtScore);
		assertEquals("", m.goodsList.get(0).pdtScoreNum);
		assertTrue(m.srotList.isEmpty());
		assertTrue(m.chooseHash.isEmpty());
	}

	@Test
	public void goodsListEmpty() throws Exception {
		GoodsListModle m = new GoodsListModle(j("{'count':'0','goodsList':[],'srotList':[]}"));
		assertTrue(m.goodsList.isEmpty());
		// An empty srotList adds nothing to chooseHash.
		assertTrue(m.chooseHash.isEmpty());
	}

	@Test(expected = org.json.JSONException.class)
	public void goodsListWithoutGoodsListFails() throws Exception {
		// goodsList must be present, even when count is zero.
		new GoodsListModle(j("{'count':'0'}"));
	}

	@Test
	public void recommendedList() throws Exception {
		TuiJianGoods t = new TuiJianGoods(j("{'count':'20','totalCount':'35','goodsList':[{"
				+ "'pdtId':'p1','pdtName':'n','price':'2','minPrice':'1','imgUrl':'u','type':'3',"
				+ "'relatedId':'z9','phrase':'sale'},{'pdtId':'p2','pdtName':'m','price':'2',"
				+ "'minPrice':'1','imgUrl':'u','type':'0','siteId':'s1','pdtScore':'3'}],"
				+ "'skinList':[{'id':'k','name':'K'}]}"));
		assertEquals("35", t.totalCount);
		assertEquals(2, t.goodsList.size());
		assertEquals("z9", t.goodsList.get(0).relatedId);
		// An entry without siteId or buyNum gets empty strings for them.
		assertEquals("", t.goodsList.get(0).siteId);
		assertEquals("s1", t.goodsList.get(1).siteId);
		assertEquals("", t.goodsList.get(1).buyNum);
		// skinList gives the one filter key here; a reply without it gives none.
		assertEquals(1, t.chooseHash.size());
		assertTrue(new TuiJianGoods(j("{'count':'0','totalCount':'0','goodsList':[]}"))
				.chooseHash.isEmpty());
	}
}
