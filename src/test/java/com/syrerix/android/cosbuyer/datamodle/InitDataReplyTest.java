/*
 * Checks parsing of the start-up reply: its banners, hot search words, share text and app version
 * fields. Each banner becomes an ImageData, whose d object holds the page details; a banner
 * without d still gets one with empty fields. Missing optional keys give empty strings or lists,
 * but a banner without imgUrl throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Start-up data (init109) with its banners.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class InitDataReplyTest {

	/**
	 * Lets test JSON use single quotes; any apostrophe in a value would become a double quote too.
	 */
	static JSONObject j(String s) throws Exception {
		return new JSONObject(s.replace('\'', '"'));
	}

	@Test
	public void initDataFull() throws Exception {
		InitData d = new InitData(j("{'data':[{'type':'2','id':'12','name':'Sale','imgUrl':'u1',"
				+ "'action':'','siteId':''},{'type':9,'id':'13','name':'Web','imgUrl':'u2',"
				+ "'action':'http://w','d':{'action':'http://w','title':'T','comment':'C',"
				+ "'imgUrl':'u3'}}],'hotList':['lipstick','cream'],'shareMsg':'share',"
				+ "'appVersion':'4.0.2','upGradeDesc':'new','appDownurl':'http://apk'}"));
		assertEquals(2, d.data.size());
		assertEquals("12", d.data.get(0).id);
		// A numeric type is read as the string "9".
		assertEquals("9", d.data.get(1).type);
		assertEquals("http://w", d.data.get(1).action);
		assertEquals("T", d.data.get(1).d.title);
		// The first banner has no d object, yet reading its title gives an empty string, not a
		// null error.
		assertEquals("", d.data.get(0).d.title);
		assertEquals("cream", d.hotList.get(1));
		assertEquals("4.0.2", d.appVersion);
		assertEquals("http://apk", d.appDownurl);
	}

	@Test
	public void initDataMissingOptionalKeys() throws Exception {
		InitData d = new InitData(j("{'data':[{'type':'3','id':'p1','imgUrl':'u'}]}"));
		ImageData img = d.data.get(0);
		assertEquals("", img.name);
		assertEquals("", img.action);
		assertEquals("", img.d.action);
		// Without hotList the list is empty, and missing shareMsg and appVersion are empty
		// strings.
		assertTrue(d.hotList.isEmpty());
		assertEquals("", d.shareMsg);
		assertEquals("", d.appVersion);
	}

	@Test
	public void initDataEmpty() throws Exception {
		InitData d = new InitData(j("{'data':[],'hotList':[]}"));
		assertTrue(d.data.isEmpty());
		assertTrue(d.hotList.isEmpty());
	}

	@Test(expected = org.json.JSONException.class)
	public void bannerWithoutImgUrlFails() throws Exception {
		// id and type alone are not enough: imgUrl must be present in every banner.
		new InitData(j("{'data':[{'type':'3','id':'p1'}]}"));
	}
}
