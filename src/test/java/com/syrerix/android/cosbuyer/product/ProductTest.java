package com.syrerix.android.cosbuyer.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.CommentsPage;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoTimeActivity;
import com.syrerix.android.cosbuyer.activity.GoodsWapInfoActivity;
import com.syrerix.android.cosbuyer.activity.Infopage;
import com.syrerix.android.cosbuyer.activity.MoreSizeActivity;
import com.syrerix.android.cosbuyer.activity.QActivity;
import com.syrerix.android.cosbuyer.activity.WebActivity;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.ShareprefrencesUitls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import shop.ShopServer;
import shop.State;

/** The product pages, each reached from the app's start the way the app reaches it. */
public class ProductTest extends ProductPages {

	/** A home row opens the product with its pictures, the price of every site and its details. */
	@Test
	public void homeRowShowsProductWithPricesPerSite() {
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		List<String> head = texts(page.getWindow().getDecorView());
		assertTrue(head.toString(), head.containsAll(Arrays.asList(CREAM, "市场价:  ￥580", "海蓝", "50ml", "美国", "抗皱、修护")));
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.goodhead1)).getChildCount());
		// p7 scores "5.0": five stars, not the first digit's half-steps
		assertEquals(R.drawable.five_star, starOf(page));
		assertEquals("[魅力海外购, ￥439]", texts(page.findViewById(R.id.splView)).subList(0, 2).toString());
		page.findViewById(R.id.otheritem).performClick();
		assertTrue(texts(siteRow(page, "美妆商城")).containsAll(Arrays.asList("￥459", "正品保障", "美妆商城满200减20")));
		assertTrue(texts(siteRow(page, "天天旗舰店")).contains("￥449"));
	}

	/** A site's add button puts the product in the cart at that site's price; the badge counts it. */
	@Test
	public void siteAddsToCartAndBadge() {
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		page.findViewById(R.id.otheritem).performClick();
		siteRow(page, "美妆商城").findViewById(R.id.add).performClick();
		settle();
		assertEquals("[p7 1 459.0 1]", cart().toString());
		assertEquals("1", ((TextView) app.findViewById(R.id.carnum)).getText().toString());
	}

	/** A web shop's button opens its page in WebActivity instead of the cart. */
	@Test
	public void webShopOpensItsPage() {
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		page.findViewById(R.id.splView).findViewById(R.id.add).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		Activity site = Robolectric.buildActivity(WebActivity.class, web).setup().get();
		assertTrue(shadowOf((WebView) site.findViewById(R.id.webview)).getLastLoadedUrl().contains("siteId=10002&pdtId=p7"));
		assertEquals("[]", cart().toString());
	}

	/** A signed-in user collects the product; the server keeps it among the favourites. */
	@Test
	public void collectKeepsFavourite() {
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		logIn(page);
		ShadowToast.reset();
		page.findViewById(R.id.righritem).performClick();
		choose("收藏");
		waitFor("toast", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals(page.getString(R.string.shoucangok), ShadowToast.getTextOfLatestToast());
		assertEquals("p7", shop.state().user("demo@shop.example").favs.get(0).pdtId);
	}

	/**
	 * Sharing to WeChat (its stand-in is not installed) leaves the page as it is; collecting with
	 * an automatic share to Sina Weibo, Tencent Weibo or QQ zone (unreachable stand-ins) still
	 * collects and says so.
	 */
	@Test
	public void sharesLeaveThePageWorking() {
		final List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				crashes.add(e);
			}
		});
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		logIn(page);
		page.findViewById(R.id.righritem).performClick();
		choose("分享");
		idle();
		assertTrue(top() == page);
		for (String to : new String[] { "sina", "tx", "qq" }) {
			ShareprefrencesUitls.savedata(page, "share", to); // the auto-share target SetActivity keeps
			ShadowToast.reset();
			page.findViewById(R.id.righritem).performClick();
			choose("收藏");
			waitFor("toast " + to, new Callable<Boolean>() {
				public Boolean call() {
					return ShadowToast.getTextOfLatestToast() != null;
				}
			});
			settle();
		}
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertEquals("[]", crashes.toString());
		assertEquals(page.getString(R.string.shoucangok), ShadowToast.getTextOfLatestToast());
	}

	/** The full description, then the reviews page by page with good and bad labelled, and a "useful" vote. */
	@Test
	public void descriptionReviewsPagedAndVote() {
		for (int i = 0; i < 10; i++) {
			State.Comment m = new State.Comment();
			m.id = shop.state().next("t");
			m.pdtId = "p7";
			m.dev = "lily@shop.example";
			m.siteId = "1";
			m.labels.add("过敏");
			m.level = State.level(shop.server.data, m.labels);
			m.content = "第" + i + "条";
			m.created = System.currentTimeMillis();
			shop.state().comments.add(m);
		}
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		page.findViewById(R.id.workday).performClick();
		idle();
		assertTrue(top() instanceof Infopage);
		assertTrue(texts(top().getWindow().getDecorView()).contains("海蓝深层修护面霜 50ml，规格50ml，产地美国，海蓝出品。"));
		back();
		page.findViewById(R.id.weekend).performClick();
		final Activity reviews = loaded(CommentsPage.class);
		assertEquals("口碑[11]", ((TextView) reviews.findViewById(R.id.mes)).getText().toString());
		final ListView list = (ListView) reviews.findViewById(R.id.listview);
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		reviewsTail(list).performClick();
		waitFor("second page", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 11;
			}
		});
		assertTrue(texts(row(list, "第0条")).contains("差评"));
		assertTrue(texts(row(list, "用了一个月，细纹淡了一些。")).contains("好评"));
		final TextView vote = (TextView) row(list, "用了一个月，细纹淡了一些。").findViewById(R.id.usefu);
		assertEquals("8", vote.getText().toString());
		vote.performClick();
		waitFor("vote", new Callable<Boolean>() {
			public Boolean call() {
				return vote.getText().toString().equals("9");
			}
		});
	}

	/** Asking needs a login; once signed in, ask opens the question form about the product. */
	@Test
	public void askAboutProduct() {
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		logIn(page);
		page.findViewById(R.id.ask).performClick();
		idle();
		assertTrue(String.valueOf(top()), top() instanceof QActivity);
		assertEquals("#" + CREAM + "#", ((EditText) top().findViewById(R.id.mywords)).getText().toString());
	}

	/** Another size chosen in MoreSizeActivity reloads the page with that product. */
	@Test
	public void otherSizeReloadsPage() {
		Activity page = openFromHome(CREAM, GoodsInfoActivity.class);
		page.findViewById(R.id.nolimite).performClick();
		Intent sizes = shadowOf(app).getNextStartedActivity();
		Activity more = Robolectric.buildActivity(MoreSizeActivity.class, sizes).setup().get();
		ListView list = (ListView) more.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		int pos = texts(list.getChildAt(0)).toString().contains("30ml") ? 0 : 1;
		list.performItemClick(list.getChildAt(pos), pos, pos);
		// the result comes back through the tab host to the page that asked (ActivityGroup)
		result(page, 0, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
		waitFor("30ml page", new Callable<Boolean>() {
			public Boolean call() {
				return texts(top().getWindow().getDecorView()).contains("海蓝深层修护面霜 30ml");
			}
		});
		assertEquals(1, ((ViewGroup) page.findViewById(R.id.goodhead1)).getChildCount());
		assertTrue(texts(page.findViewById(R.id.compareview)).toString(), texts(page.findViewById(R.id.compareview)).contains("￥289"));
		assertTrue(!texts(page.findViewById(R.id.compareview)).contains("魅力海外购"));
	}

	/** A timed sale shows its price, site and countdown, and buy puts it in the cart at that price. */
	@Test
	public void timedSaleCountsDownAndBuys() {
		Activity page = openFromHome("雪颜亮眸眼霜 20ml", GoodsInfoTimeActivity.class);
		List<String> shown = texts(page.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList(page.getString(R.string.timeprice), "￥149", "优品会")));
		assertTrue(((TextView) page.findViewById(R.id.remaintime)).getText().toString().matches("[12]天\\d+小时\\d+分\\d+秒"));
		// p11 scores "4.5"
		assertEquals(R.drawable.four_half_star, starOf(page));
		page.findViewById(R.id.buy).performClick();
		settle();
		assertEquals("[p11 2 149.0 1]", cart().toString());
		assertEquals("1", ((TextView) app.findViewById(R.id.carnum)).getText().toString());
	}

	/** The flash-sale list opens a product; buy checks the sale with the server, then adds it. */
	@Test
	public void flashSaleChecksThenBuys() {
		Activity page = openFlashSale("兰馨水漾保湿霜 50g");
		assertTrue(texts(page.getWindow().getDecorView()).contains("￥99"));
		page.findViewById(R.id.buy).performClick();
		settle();
		assertEquals("[p9 3 99.0 1]", cart().toString());
	}

	/** The web detail page, opened by its intent, shows the detail URL and buys from a site. */
	@Test
	public void webDetailPageByIntent() {
		launch();
		Intent intent = new Intent(app, GoodsWapInfoActivity.class).putExtra("pdtId", "p7").putExtra("splsiteid", "1")
				.putExtra("dtlUrl", ShopServer.BASE + "/web/pdt?pdtId=p7");
		ActivityUtils.startActivity(app.getLocalActivityManager().getCurrentActivity(), intent, GoodsWapInfoActivity.class.getName(), 0);
		Activity page = loaded(GoodsWapInfoActivity.class);
		assertEquals(ShopServer.BASE + "/web/pdt?pdtId=p7", shadowOf((WebView) page.findViewById(R.id.goodsweb)).getLastLoadedUrl());
		assertTrue(texts(page.findViewById(R.id.splView)).containsAll(Arrays.asList("美妆商城", "￥459")));
		assertEquals(R.drawable.five_star, starOf(page));
		page.findViewById(R.id.splView).findViewById(R.id.add).performClick();
		settle();
		assertEquals("[p7 1 459.0 1]", cart().toString());
	}

	/** The drawable resource the page's star image was made from. */
	static int starOf(Activity page) {
		return shadowOf(((ImageView) page.findViewById(R.id.star)).getDrawable()).getCreatedFromResId();
	}
}
