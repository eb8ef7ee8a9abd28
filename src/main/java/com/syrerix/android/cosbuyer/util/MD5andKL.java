package com.syrerix.android.cosbuyer.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5andKL {

	/**
	 * MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. Passwords are sent to the server
	 * in this form. Example: "abc" gives "900150983cd24fb0d6963f7d28e17f72".
	 */
	public static String MD5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				sb.append(StringUtil.toHexString(digest[i]));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}
}
