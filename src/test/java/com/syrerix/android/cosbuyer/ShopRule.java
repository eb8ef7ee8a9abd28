package com.syrerix.android.cosbuyer;

import org.junit.rules.ExternalResource;

import shop.ShopServer;
import shop.State;

/**
 * Every app test's shop server: starts the stand-in (stubs/shop) on 127.0.0.1:5121 with fresh
 * state before each test and closes it after. The app reaches it as www.shop.example through the
 * JVM hosts file (surefire argLine -Djdk.net.hosts.file=src/test/hosts).
 * Use: {@code @Rule public ShopRule shop = new ShopRule();} and read {@code shop.state()}.
 */
public class ShopRule extends ExternalResource {

	public ShopServer server;

	@Override
	protected void before() {
		server = ShopServer.start();
		server.reset();
	}

	@Override
	protected void after() {
		ShopServer.stop();
	}

	/** What the server holds now: accounts, orders, trades, comments, questions, feedback, logs. */
	public State state() {
		return server.state;
	}
}
