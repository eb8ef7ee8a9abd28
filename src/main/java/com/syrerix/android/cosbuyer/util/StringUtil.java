/*
 * Static helpers for slicing strings, building query strings, percent-encoding, counting length,
 * lenient number parsing, and regex patterns for bracketed tokens and for links, topics and
 * mentions. parseGetUrl and addParams run each value through urlEncode, which uses toUTF8 and
 * toHexString for the byte escapes. The package-private face cache and the two pattern getters
 * keep static state shared across the process.
 */
package com.syrerix.android.cosbuyer.util;

import android.graphics.drawable.Drawable;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class StringUtil {
	/**
	 * Returns the text after the first character of the first match of sndStr at or after start.
	 * With no match the index falls back to 0, so only srcStr's first character is dropped:
	 * ("abc","x",0) gives "bc".
	 */
	public static String findString(String srcStr, String sndStr, int start) {
		int i = srcStr.indexOf(sndStr, start);
		if (i == -1)
			i = 0;
		return srcStr.substring(i + 1);
	}

	/**
	 * Returns the text between the first strfrom and the next strto, or up to the end when no
	 * strto follows; a missing strfrom gives "". The search for strto starts one past the value's
	 * start: for "a=1;b" with "=" and ";" it finds ';' at 3 and returns "1".
	 */
	public static String findString(String srcStr, String strfrom, String strto) {
		String temp = null;
		int i = srcStr.indexOf(strfrom);
		if (i == -1)
			temp = "";
		else {
			i = i + strfrom.length();
			int j = srcStr.indexOf(strto, i + 1);
			if (j == -1) {
				j = srcStr.length();
			}
			temp = srcStr.substring(i, j);
		}
		return temp;
	}

	public static String toHexString(byte iIn) {
		String sRet = null;
		try {
			// OR-ing with 0xffffff00 sets the high bits, so Integer.toHexString always yields
			// eight digits and substring(6) keeps the last two, giving a zero-padded lowercase
			// pair: byte 0x0A becomes "ffffff0a", then "0a".
			sRet = (Integer.toHexString(iIn & 0x000000ff | 0xffffff00)).substring(6);
		} catch (Exception ex) {
		}
		return sRet;
	}

	public static String parseGetUrl(String url, List<NameValuePair> params) {
		// Null or empty params return url untouched; otherwise '?' goes before the first pair and
		// '&' before the rest, with values encoded and names appended as given.
		if (params == null || params.size() == 0)
			return url;
		int iSize = params.size();
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		for (int i = 0; i < iSize; i++) {
			NameValuePair nvp = params.get(i);
			if (i == 0)
				sb.append("?");
			else
				sb.append("&");
			sb.append(nvp.getName()).append("=").append(urlEncode(nvp.getValue()));
		}

		String response = "";
		try {
			// Re-decodes the built text from default-charset bytes as UTF-8; if that charset name
			// were refused, the trace is printed and "" is returned.
			response = new String(sb.toString().getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return response;
	}

	public static String addParams(String url, List<NameValuePair> params) {
		if (params == null || params.size() == 0)
			return url;
		int iSize = params.size();
		StringBuffer sb = new StringBuffer();
		sb.append(url);
		for (int i = 0; i < iSize; i++) {
			NameValuePair nvp = params.get(i);
			if (i == 0) {
				// Uses '&' when url already holds a '?', so ("a?x=1", [y=2]) gives "a?x=1&y=2".
				if (url.contains("?"))
					sb.append("&");
				else
					sb.append("?");
			} else
				sb.append("&");
			sb.append(nvp.getName()).append("=").append(urlEncode(nvp.getValue()));
		}
		return sb.toString();
	}

	// 获取字符串真实长度 包括特殊字符 英文1 算0.5：汉字 算1
	public static int getWordCount(CharSequence s) {
		int length = 0;
		if (s != null) {
			int size = s.length();
			int tag = 0;
			// Code points from 255 up add 1 each; lower ones add 1 on odd occurrences and 0 on
			// even ones, so each pair counts once and a trailing odd one rounds up. The pair
			// counter is not reset by wide characters: "a中b" gives a=1, 中=2, then b pairs with a,
			// total 2.
			for (int i = 0; i < size; i++) {
				int ascii = Character.codePointAt(s, i);
				if (ascii >= 255) {
					length++;
				} else {
					if (ascii >= 0 && ascii < 255) {
						tag++;
						if (tag == 2) {
							tag = 0;
						} else {
							length++;
						}
					}
				}
			}
		}
		return length;
	}

	public static double twoAfterDian(double num) {
		double result = 0;
		try {
			double cents = num * 100;
			// Rounds through whole cents: 3.14159 becomes 314.159, rounds to 314, then 3.14; cent
			// values beyond int range wrap when the long is cast to int.
			double rounded = (int) Math.round(cents);
			result = rounded / 100;
		} catch (Exception e) {

		}
		return result;
	}

	// URL地址编码
	public static String urlEncode(String sUrl)

	{
		if (sUrl == null) {
			return "";
		} else {
			// Escapes only the listed ASCII characters. All other ASCII is copied as is. Non-ASCII
			// chars are UTF-8 percent-encoded one code point at a time.
			StringBuffer StrUrl = new StringBuffer();
			for (int i = 0; i < sUrl.length(); i++) {
				char c = sUrl.charAt(i);
				switch (c) {
				case '.':
					StrUrl.append("%2E");
					break;
				case '/':
					StrUrl.append("%2F");
					break;
				case '\'':
					StrUrl.append("%27");
					break;
				case '[':
					StrUrl.append("%5b");
					break;
				case ']':
					StrUrl.append("%5d");
					break;
				case '\\':
					StrUrl.append("%5c");
					break;
				case '~':
					StrUrl.append("%7e");
					break;
				case '!':
					StrUrl.append("%21");
					break;
				case '%':
					StrUrl.append("%25");
					break;
				case '^':
					StrUrl.append("%5e");
					break;
				case '&':
					StrUrl.append("%26");
					break;
				case '+':
					StrUrl.append("%2b");
					break;
				case '=':
					StrUrl.append("%3d");
					break;
				case '{':
					StrUrl.append("%7b");
					break;
				case '}':
					StrUrl.append("%7d");
					break;
				case '<':
					StrUrl.append("%3c");
					break;
				case '>':
					StrUrl.append("%3e");
					break;
				case '?':
					StrUrl.append("%3f");
					break;
				case ' ':
					StrUrl.append("%20");
					break;
				case '#':
					StrUrl.append("%23");
					break;
				default:
					if (c < 128) {
						StrUrl.append(sUrl.charAt(i));
					} else if (sUrl.codePointAt(i) > 0xFFFF) {
						// A code point above 0xFFFF spans two chars; this i++ plus the loop's i++
						// skips the low half, and the four bytes follow the UTF-8 layout 11110xxx
						// then three 10xxxxxx.
						int cp = sUrl.codePointAt(i++);
						StrUrl.append("%" + toHexString((byte) (0xf0 | (cp >> 18))));
						StrUrl.append("%" + toHexString((byte) (0x80 | (cp >> 12 & 0x3f))));
						StrUrl.append("%" + toHexString((byte) (0x80 | (cp >> 6 & 0x3f))));
						StrUrl.append("%" + toHexString((byte) (0x80 | (cp & 0x3f))));
					} else
						StrUrl.append(toUTF8((char) c));
					break;
				}
			}
			return (StrUrl.toString());
		}
	}

	public static String toUTF8(char c) {
		StringBuffer StrNum = new StringBuffer();
		// Below 0x80 the char is returned bare, below 0x800 as two escaped bytes, otherwise three:
		// '中' (U+4E2D) becomes "%e4%b8%ad".
		if (c < 0x80) {
			StrNum.append(c);
		} else if (c < 0x800) {
			StrNum.append("%" + toHexString((byte) (0xc0 | ((int) c >> 6))));
			StrNum.append("%" + toHexString((byte) (0x80 | ((int) c & 0x3f))));
		} else {
			StrNum.append("%" + toHexString((byte) (0xe0 | ((int) c >> 12))));
			StrNum.append("%" + toHexString((byte) (0x80 | ((int) c >> 6 & 0x3f))));
			StrNum.append("%" + toHexString((byte) (0x80 | ((int) c & 0x3f))));
		}
		return StrNum.toString();

	}

	// 对String进行Null判。若String为Null，则返回空字符串“”
	public static String getNullStr(String str) {
		String targetnullstr = "";
		if (str != null) {
			targetnullstr = str;
		}
		return targetnullstr;
	}

	private static final int IMAGE_CACHE_CAPACITY = 100;// 缓存最大值
	/**
	 * The third argument true makes the map access-ordered, so iteration starts at the least
	 * recently used entry.
	 */
	private static LinkedHashMap<String, Drawable> imageCache = new LinkedHashMap<String, Drawable>(IMAGE_CACHE_CAPACITY,
			0.75f, true);

	// 缓存表情
	static void cachedFace(String key, Drawable icon) {
		synchronized (imageCache) {
			// Once 100 entries are held, the least recently used are removed until 75 remain, then
			// the new one is added, leaving 76.
			if (imageCache.size() >= IMAGE_CACHE_CAPACITY) {
				Iterator<String> keys = imageCache.keySet().iterator();
				float clearLimit = IMAGE_CACHE_CAPACITY * 0.75f;// 75%
				while (keys.hasNext() && imageCache.size() > clearLimit) {
					keys.next();
					keys.remove();
				}
			}
			imageCache.put(key, icon);
		}
	}

	private static Pattern facePattern;

	static Pattern getFacePattern() {
		if (facePattern == null) {
			// Matches the shortest bracketed run of non-space characters and captures the inside:
			// "[smile]" gives group 1 "smile".
			facePattern = Pattern.compile("\\[(\\S+?)\\]");
		}
		return facePattern;
	}

	private static Pattern stringPattern;

	static Pattern getStringPattern() {
		if (stringPattern == null) {
			String symbol = "[^\\x20-\\x2F]&&[^\\x3A-\\x40]&&[^\\x5B-\\x5E]&&[^\\x60]&&[^\\x7B-\\x7E]";
			String symbolcn = "&&[^！]&&[^“]&&[^＃]&&[^＄]&&[^％]&&[^＆]&&[^‘]&&[^（]&&[^）]&&[^＊]&&[^＋]&&[^，]&&[^－]&&[^。]&&[^／]&&[^：]&&[^；]&&[^＜]&&[^＝]&&[^＞]&&[^？]&&[^……]&&[^｀]&&[^｛]&&[^｜]&&[^｝]&&[^～]&&[^［]&&[^］]&&[^《]&&[^》]&&[^「]&&[^」]&&[^『]&&[^』]&&[^〖]&&[^〗]&&[^【]&&[^】]";
			stringPattern = Pattern.compile("http://[[\\S]&&\\p{ASCII}]+|#([^#]+)#|\\@[" + symbol + symbolcn
					+ "&&[\\S]]+", Pattern.CASE_INSENSITIVE);
		}
		return stringPattern;
	}

	// 取字符串首位字符转int
	public static int strToInt(String text) {
		int iint = 0;
		try {
			// Only the first character is parsed, so "42" gives 4; null, empty or a non-digit
			// start gives 0.
			if (text.length() > 0) {
				iint = Integer.parseInt(text.substring(0, 1));
			}
		} catch (Exception e) {

		}
		return iint;
	}

	// 字符串转int
	public static int strToIntAllStr(String text) {
		int iint = 0;
		try {
			// Null, empty, non-integer or out-of-range text falls back to 0.
			if (text.length() > 0) {
				iint = Integer.parseInt(text);
			}
		} catch (Exception e) {

		}
		return iint;
	}

	// 字符串转Double
	public static Double strToDouble(String strValue) {
		Double doubleValue = 0.0;
		try {
			// Any failure, including null or malformed text, yields 0.0.
			doubleValue = new Double(strValue);
		} catch (Exception e) {
			doubleValue = new Double(0);
		}
		return doubleValue;
	}
}
