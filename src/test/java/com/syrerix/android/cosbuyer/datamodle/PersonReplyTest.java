/*
 * Checks that three reply models copy server JSON into string fields: LoginBackInfo from a login
 * object, PersonInfo from a user summary object and PersonAtt from an array of attribute entries.
 * Each test first reads a full reply, then a sparse one, and asserts that keys the reply lacks
 * come back as empty strings.
 */
package com.syrerix.android.cosbuyer.datamodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Sign-in (usrLogin301), user summary (searchUsrCenter) and profile attributes
 * (searchUsrInfoExtends).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class PersonReplyTest {

	/**
	 * Swaps every single quote for a double quote, so the JSON below can be written without
	 * escaping; a value that itself needs a single quote can't be written this way.
	 */
	static String q(String s) {
		return s.replace('\'', '"');
	}

	@Test
	public void loginReply() throws Exception {
		LoginBackInfo ok = new LoginBackInfo(new JSONObject(q("{'code':'0','msg':'',"
				+ "'isCompleteInfo':'0','userImg':'http://a'}")));
		assertEquals("0", ok.code);
		assertEquals("0", ok.isCompleteInfo);
		assertEquals("http://a", ok.userImg);
		LoginBackInfo bad = new LoginBackInfo(new JSONObject(q("{'code':'1','msg':'wrong'}")));
		assertEquals("wrong", bad.msg);
		// isCompleteInfo and userImg are absent from the failure reply and read as empty strings,
		// not null.
		assertEquals("", bad.isCompleteInfo);
		assertEquals("", bad.userImg);
	}

	@Test
	public void personInfo() throws Exception {
		PersonInfo p = new PersonInfo(new JSONObject(q("{'userName':'Ann','buyerAmount':'12.5',"
				+ "'logUrl':'u','hasSetPass':'y','ctCount':2,'faCount':'3','orderCount':'4',"
				+ "'cardCount':'5','integral':'60','currentAddedGral':'7','totalUser':'800'}")));
		assertEquals("y", p.hasSetPass);
		// ctCount is the JSON number 2 in the reply, yet the field holds the string "2".
		assertEquals("2", p.ctCount);
		assertEquals("800", p.totalUser);
		p = new PersonInfo(new JSONObject(q("{'userName':'Ann'}")));
		assertEquals("", p.hasSetPass);
		assertEquals("", p.buyerAmount);
	}

	@Test
	public void personAttributes() throws Exception {
		PersonAtt a = new PersonAtt(new JSONArray(q("[{'key':'skin','name':'Skin',"
				+ "'selectKey':'1','selectValue':'Dry','values':[{'key':'1','value':'Dry'},"
				+ "{'key':'2','value':'Oily'}]},{'key':'hair','name':'Hair','values':[]}]")));
		assertEquals(2, a.keyList.size());
		PersonKey skin = a.keyList.get(0);
		assertEquals("Skin", skin.selectName);
		assertEquals("Dry", skin.showValue);
		// infoHash is looked up with the PersonKey taken from keyList, and its list keeps the
		// reply's order of values, so index 1 is the second value entry.
		assertEquals("Oily", a.infoHash.get(skin).get(1).value);
		PersonKey hair = a.keyList.get(1);
		assertEquals("", hair.selectKey);
		assertEquals("", hair.showValue);
		assertTrue(a.infoHash.get(hair).isEmpty());
		// keyList returns the same instance on each get, so a key taken from it once stays usable
		// for infoHash.
		assertSame(skin, a.keyList.get(0));
		// An empty array gives an empty keyList rather than an exception.
		assertTrue(new PersonAtt(new JSONArray()).keyList.isEmpty());
	}
}
