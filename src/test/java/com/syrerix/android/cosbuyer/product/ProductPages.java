package com.syrerix.android.cosbuyer.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.GoodsInfoTimeActivity;
import com.syrerix.android.cosbuyer.activity.LoginActivity;
import com.syrerix.android.cosbuyer.activity.MiaoShaActivity;
import com.syrerix.android.cosbuyer.activity.SearchActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.JingPinGoodsInfo;
import com.syrerix.android.cosbuyer.util.LoginUitls;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Ways to the product pages from the app's start, and what they show (for the product tests). */
public abstract class ProductPages extends AppTest {

	static final String CREAM = "海蓝深层修护面霜 50ml"; // p7: 美妆商城 459, 天天旗舰店 449, 魅力海外购 439 (web)

	/** Starts the app, taps the home row with that name and waits for the page it opens. */
	Activity openFromHome(String name, Class<?> screen) {
		launch();
		return tapHomeRow(name, screen);
	}

	/** Taps the home list row with that name and waits for the page it opens. */
	Activity tapHomeRow(String name, Class<?> screen) {
		waitFor("home", new Callable<Boolean>() {
			public Boolean call() {
				return top() instanceof SearchActivity;
			}
		});
		final ListView list = (ListView) top().findViewById(R.id.listview);
		waitFor("home list", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
			}
		});
		int pos = 0;
		while (!(list.getAdapter().getItem(pos) instanceof JingPinGoodsInfo)
				|| !((JingPinGoodsInfo) list.getAdapter().getItem(pos)).pdtName.equals(name))
			pos++;
		list.setSelection(pos);
		idle();
		list.getChildAt(pos - list.getFirstVisiblePosition()).performClick();
		return loaded(screen);
	}

	/** From the home list's flash-sale row, taps the sale button of a product. */
	Activity openFlashSale(String name) {
		openFromHome("整点秒杀", MiaoShaActivity.class);
		ListView list = (ListView) top().findViewById(R.id.listview);
		row(list, name).findViewById(R.id.button).performClick();
		return loaded(GoodsInfoTimeActivity.class);
	}

	/** Waits until the screen is on top of the tab and its loading view has gone. */
	Activity loaded(final Class<?> screen) {
		waitFor(screen.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				return screen.isInstance(top()) && top().findViewById(R.id.loading).getVisibility() != View.VISIBLE;
			}
		});
		return top();
	}

	/** Lets the fly-to-cart animation end and the cart row be written. */
	static void settle() {
		for (int i = 0; i < 12; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			idle();
		}
	}

	/** Signs in as the seeded user through the login screen the ask button opens. */
	void logIn(Activity page) {
		page.findViewById(R.id.ask).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		final Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.mail)).setText("demo@shop.example");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return LoginUitls.checkLogin(login) && login.isFinishing();
			}
		});
		// the login opens the person centre in this tab; Back returns to the product
		while (top() != page)
			back();
	}

	/** Presses Back on the page on top of the tab. */
	void back() {
		top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Taps an item of the choice sheet (MMAlert) on top. */
	static void choose(String item) {
		Dialog d = ShadowDialog.getLatestDialog();
		ListView l = (ListView) d.findViewById(R.id.content_list);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (item.equals(String.valueOf(l.getAdapter().getItem(i)))) {
				l.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError(item);
	}

	/** The compare row of a site, by its company name. */
	static View siteRow(Activity page, String company) {
		ViewGroup list = (ViewGroup) page.findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(company))
				return list.getChildAt(i);
		throw new AssertionError(company + " not in " + texts(list));
	}

	/** The list row showing that text (scrolled into view). */
	static View row(ListView list, String text) {
		for (int pos = 0; pos < list.getAdapter().getCount(); pos++) {
			list.setSelection(pos);
			idle();
			View v = list.getChildAt(pos - list.getFirstVisiblePosition());
			if (v != null && texts(v).contains(text))
				return v;
		}
		throw new AssertionError(text);
	}

	/** The "more" footer of the reviews list. */
	static View reviewsTail(ListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		idle();
		return list.getChildAt(list.getChildCount() - 1);
	}

	/** The cart table: "pdtId siteId price number" per row. */
	List<String> cart() {
		List<String> out = new ArrayList<String>();
		Cursor c = CosBuyerDB.getInstant(app).getCars();
		while (c.moveToNext())
			out.add(c.getString(c.getColumnIndex("id")) + " " + c.getString(c.getColumnIndex("siteid")) + " "
					+ Double.parseDouble(c.getString(c.getColumnIndex("price"))) + " " + c.getString(c.getColumnIndex("number")));
		c.close();
		return out;
	}
}
