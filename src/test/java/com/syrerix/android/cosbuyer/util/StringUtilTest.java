/*
 * Checks StringUtil's query building, URL escaping and lenient number parsing on fixed inputs.
 */
package com.syrerix.android.cosbuyer.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

/** The request URLs and the counts the screens rest on. */
public class StringUtilTest {
	@Test
	public void getUrlEscapesValuesButNotNames() {
		List<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("action", "search"));
		p.add(new BasicNameValuePair("key", "a b&c=中"));
		// Only values are escaped, with lower-case hex: space becomes %20, & becomes %26, =
		// becomes %3d, and 中 becomes its three UTF-8 bytes.
		assertEquals("http://h/s?action=search&key=a%20b%26c%3d%e4%b8%ad", StringUtil.parseGetUrl("http://h/s", p));
		// The URL already has a query, so the new pairs are joined on with & after x=1.
		assertEquals("http://h/s?x=1&action=search&key=a%20b%26c%3d%e4%b8%ad", StringUtil.addParams("http://h/s?x=1", p));
	}

	@Test
	public void wordCountTakesTwoLatinLettersForOneChineseCharacter() {
		// A Chinese character counts 1 and a Latin letter counts a half, with the total rounded
		// up. So abc is 1.5, giving 2, and 中文a is 2.5, giving 3.
		assertEquals(2, StringUtil.getWordCount("abc"));
		assertEquals(3, StringUtil.getWordCount("中文a"));
	}

	@Test
	public void starsComeFromTheScoresFirstDigitAndPricesFallBackToZero() {
		// Only the first digit is kept: 45 gives 4.
		assertEquals(4, StringUtil.strToInt("45"));
		assertEquals(0.0, StringUtil.strToDouble("n/a"), 0);
		assertEquals(3.14, StringUtil.twoAfterDian(3.14159), 0);
	}

	/** A character outside the BMP (emoji) is one 4-byte UTF-8 sequence. */
	@Test
	public void urlEncodeKeepsSurrogatePairsTogether() {
		assertEquals("a%f0%9f%98%80b", StringUtil.urlEncode("a\ud83d\ude00b"));
	}
}
