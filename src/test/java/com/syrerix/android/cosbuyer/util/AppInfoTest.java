package com.syrerix.android.cosbuyer.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The update dialog is offered only for a newer version than this app's.
 */
public class AppInfoTest {

	@Test
	public void onlyANewerVersionIsAnUpdate() {
		assertTrue(AppInfo.checkVersion("4.0.10"));
		assertTrue(AppInfo.checkVersion("5"));
		assertFalse(AppInfo.checkVersion(AppInfo.VERSION));
		assertFalse(AppInfo.checkVersion("4.0"));
		assertFalse(AppInfo.checkVersion("3.9.9"));
	}
}
