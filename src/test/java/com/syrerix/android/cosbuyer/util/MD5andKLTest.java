package com.syrerix.android.cosbuyer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Passwords go to the server as lower-case hex MD5.
 */
public class MD5andKLTest {

	@Test
	public void md5OfAKnownString() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5andKL.MD5("abc"));
	}
}
