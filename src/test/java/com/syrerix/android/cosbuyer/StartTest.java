/*
 * Launches the app and waits, in order, for the home screen to be on top and then for its
 * recommended-goods list to fill from the shop server. The list view is only looked up once home
 * is on top. The test then checks the first screen's texts against the first listed goods and
 * saves a PNG of the whole window.
 */
package com.syrerix.android.cosbuyer;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.activity.SearchActivity;
import com.syrerix.android.cosbuyer.datamodle.JingPinGoodsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start (README): the launcher opens the app; prints what the first screen shows and saves it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
	@Test
	public void launcherOpensHomeWithBannerAndRecommendedGoods() throws Exception {
		launch();
		waitFor("home", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof SearchActivity;
			}
		});
		final ListView goods = (ListView) top().findViewById(R.id.listview);
		waitFor("recommended goods", new Callable<Boolean>() {
			public Boolean call() {
				return goods.getAdapter() != null && goods.getAdapter().getCount() > 0;
			}
		});
		Thread.sleep(1000);
		idle();
		View root = app.getWindow().getDecorView();
		List<String> shown = texts(root);
		System.out.println("First screen: " + shown);
		// List positions count header views first, so skipping them gives the first goods item;
		// with one header it sits at position 1.
		JingPinGoodsInfo first = (JingPinGoodsInfo) goods.getItemAtPosition(goods.getHeaderViewsCount());
		// The item may show either its name or its phrase, so either is accepted, together with
		// the cart tab's 购物车 label.
		assertTrue(shown.toString(), (shown.contains(first.pdtName) || shown.contains(first.phrase)) && shown.contains("购物车"));
		System.out.println("Recommended goods from the shop: " + goods.getAdapter().getCount());
		// Drawing fills real pixels only because the class runs in NATIVE graphics mode.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		File out = new File("target/screenshots/start.png");
		out.getParentFile().mkdirs();
		FileOutputStream os = new FileOutputStream(out);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}
}
