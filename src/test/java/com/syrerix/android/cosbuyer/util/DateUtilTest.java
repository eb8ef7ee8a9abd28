/*
 * Checks DateUtil's parsing of server time strings and its short date format.
 */
package com.syrerix.android.cosbuyer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Server times are "yyyy-MM-dd HH:mm:ss"; coupon end dates show as "yyyy-MM-dd".
 */
public class DateUtilTest {

	@Test
	public void countdownBetweenServerTimes() {
		long start = DateUtil.getDate("2013-05-01 10:00:00").getTime();
		long end = DateUtil.getDate("2013-05-01 12:00:30").getTime();
		// The times differ by two hours and 30 seconds, which is 2 × 3600000 + 30000 = 7230000 ms.
		assertEquals(7230000L, end - start);
	}

	@Test
	public void couponEndDateShowsAsDay() {
		assertEquals("2013-05-01",
				DateUtil.getStringDateShort(DateUtil.getDateOfStr("2013-05-01 23:59:59")));
	}
}
