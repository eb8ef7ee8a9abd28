/*
 * Checks parsing of the district list and of past delivery addresses from the shop's JSON replies.
 * The district reply nests province, city and area objects over lists of addresses and is
 * flattened into one ContentValues row per address. The address tests cover writing an address to
 * ContentValues, a missing post code, and how equals compares two addresses.
 */
package com.syrerix.android.cosbuyer.datamodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * District list (getStandard) and past delivery addresses (searchPdtOrderAddrs).
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class AddressReplyTest {

	/**
	 * Lets test JSON use single quotes; any apostrophe in a value would become a double quote too.
	 */
	static JSONObject j(String s) throws Exception {
		return new JSONObject(s.replace('\'', '"'));
	}

	@Test
	public void provinceRows() throws Exception {
		// Three addresses under two cities give three rows, x, y and z in that order.
		List<ContentValues> rows = new Province(j("{'P':[{'C1':[{'A1':['x','y']}]},"
				+ "{'C2':[{'A2':['z']}]}]}")).toValuesList();
		assertEquals(3, rows.size());
		assertEquals("P", rows.get(2).getAsString("province"));
		assertEquals("C2", rows.get(2).getAsString("city"));
		assertEquals("A2", rows.get(2).getAsString("area"));
		assertEquals("z", rows.get(2).getAsString("address"));
		// shunxu counts rows in order, so the second row has 1.
		assertEquals(Integer.valueOf(1), rows.get(1).getAsInteger("shunxu"));
		// A province with no cities gives no rows.
		assertTrue(new Province(j("{'P':[]}")).toValuesList().isEmpty());
	}

	@Test
	public void sendAddress() throws Exception {
		SendAddress a = new SendAddress(j("{'id':'1','name':'Ann','post':'100000','tel':'123',"
				+ "'street':'Road 1','area':'P C A'}"));
		ContentValues cv = a.toContentValues();
		assertEquals("100000", cv.getAsString("post"));
		assertEquals("Road 1", cv.getAsString("street"));
		SendAddress b = new SendAddress(j("{'id':'2','name':'Ann','tel':'123','street':'Road 1',"
				+ "'area':'P C A'}"));
		// A missing post code is read as an empty string.
		assertEquals("", b.post);
		// a and b differ only in id and post code, so equals ignores both.
		assertTrue(a.equals(b));
		assertTrue(!a.equals(new SendAddress("3", "Ann", "Road 2", "P C A", "123")));
	}
}
