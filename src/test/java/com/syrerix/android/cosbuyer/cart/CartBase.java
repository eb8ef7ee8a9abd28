package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.AddressActivity;
import com.syrerix.android.cosbuyer.activity.AreaActivity;
import com.syrerix.android.cosbuyer.activity.CarActivity;
import com.syrerix.android.cosbuyer.activity.CityActivity;
import com.syrerix.android.cosbuyer.activity.OnlinePayActivity;
import com.syrerix.android.cosbuyer.activity.OrderActivity;
import com.syrerix.android.cosbuyer.activity.OrderSuccessActivity;
import com.syrerix.android.cosbuyer.activity.ProvinceActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.LoginUitls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart tests: a signed-in user with goods in the cart, and the cart tab opened. */
abstract class CartBase extends AppTest {
	static final String USER = "demo@shop.example";

	/** Signs the stand-in's demo account in as the login page leaves it (stored account). */
	void signIn() {
		LoginUitls.login(RuntimeEnvironment.getApplication(), new Login("美妆达人", USER, "",
				"e10adc3949ba59abbe56e057f20f883e", "", USER, USER));
		shop.state().user(USER).loggedIn = true;
	}

	/** Puts n pieces of a product, bought at a site, into the cart as the product page's add-to-cart does. */
	void put(String pdtId, String site, int n) throws Exception {
		CosBuyerDB db = CosBuyerDB.getInstant(app);
		if (db.getInfo().getCount() == 0)
			db.addComInfos(new WebApi().comInfo(UrlManage.getComInfoParams().getParamList(), QUIET));
		Cursor c = db.getInfo(site);
		c.moveToFirst();
		ComInfo info = new ComInfo(c);
		JSONObject p = shop.server.data.products.get(pdtId);
		db.addCar(new Car(pdtId, p.optString("name"), shop.server.data.offer(p, site), site, info.company, "" + n,
				shop.server.data.img(pdtId + "_1"), "", info.fare, shop.server.data.minPrice(p), p.optString("price")).toContentValues());
		if (ActivityUtils.state != 3) ActivityUtils.carStack.clear(); // the next cart tap reloads
	}

	static final RequestListener QUIET = new RequestListener() {
		public void onComplete(int reqId, String response) {}
		public void onIOException(int reqId, Exception e) {}
		public void onWeiboError(int reqId, String e) {}
	};

	/** The user receives a coupon of the shop by its code, as a coupon link gives it. */
	void receive(String code) {
		new WebApi().getCart(UrlManage.getCart(code).getParamList(), QUIET);
	}

	/** Starts the app signed in, with the goods ({pdtId, site, count}…) in the cart, and taps the cart tab. */
	CarActivity openCart(String... goods) throws Exception {
		signIn();
		launch();
		for (int i = 0; i < goods.length; i += 3)
			put(goods[i], goods[i + 1], Integer.parseInt(goods[i + 2]));
		return cart();
	}

	/** Taps the cart tab and waits until the cart has loaded. */
	CarActivity cart() {
		app.findViewById(R.id.car).performClick();
		waitFor("cart", () -> top() instanceof CarActivity && top().findViewById(R.id.loadingcar).getVisibility() != View.VISIBLE);
		return (CarActivity) top();
	}

	/** The cart's site block i. */
	static ViewGroup block(CarActivity car, int i) {
		return (ViewGroup) car.carlistView.getChildAt(i);
	}

	/** Item row j of a site block. */
	static View row(ViewGroup block, int j) {
		return ((ViewGroup) block.findViewById(R.id.caritemlist)).getChildAt(j);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The message of the dialog shown last, which is then closed. */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String m = d == null ? null : shadowOf(d).getMessage().toString();
		if (d != null) d.dismiss();
		ShadowAlertDialog.reset();
		return m;
	}

	/** The shown views of a kind under v, in order (e.g. the coupon cards of a site block). */
	static <T extends View> List<T> all(View v, Class<T> kind) {
		List<T> out = new ArrayList<T>();
		if (kind.isInstance(v) && v.getVisibility() == View.VISIBLE) out.add(kind.cast(v));
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.addAll(all(((ViewGroup) v).getChildAt(i), kind));
		return out;
	}

	/** As started, once the app's background work has started it. */
	static <T extends Activity> T startedAfterLoad(Class<T> screen) {
		waitFor(screen.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return started(screen);
	}

	/** Opens the full-screen activity the app started last, from the intent it started it with. */
	static <T extends Activity> T started(Class<T> screen) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(screen, i).setup().get();
		idle();
		return a;
	}

	/** Taps 去结算 in the cart and waits for the order form. */
	OrderActivity checkout(CarActivity car) {
		car.findViewById(R.id.buy).performClick();
		return (OrderActivity) page(OrderActivity.class);
	}

	/** Picks a row of the list of a full-screen place step by its text and opens the next step. */
	static void pick(Activity step, String place) {
		ListView l = (ListView) step.findViewById(R.id.addrview);
		int pos = 0;
		while (!l.getAdapter().getItem(pos).equals(place)) pos++;
		l.performItemClick(null, pos, pos);
		idle();
	}

	/** In the area picker the app has just opened, picks province, city, area and street. */
	static void pickArea(String... place) {
		ProvinceActivity province = started(ProvinceActivity.class);
		waitFor("provinces", () -> province.findViewById(R.id.addrview).getVisibility() == View.VISIBLE);
		pick(province, place[0]);
		pick(started(CityActivity.class), place[1]);
		pick(started(AreaActivity.class), place[2]);
		pick(started(AddressActivity.class), place[3]);
	}

	/** Fills the order form's receiver: the area through the picker, then name, phone and street. */
	void fillReceiver(OrderActivity order) {
		order.findViewById(R.id.choosearea).performClick();
		pickArea("北京", "北京市", "朝阳区", "望京街道");
		((EditText) order.findViewById(R.id.choosename)).setText("张丽");
		((EditText) order.findViewById(R.id.choosetel)).setText("13800000000");
		((EditText) order.findViewById(R.id.chooseaddress)).setText("望京SOHO 1号");
	}

	/** Submits the order form and waits for the result page. */
	OrderSuccessActivity submit(OrderActivity order) {
		order.findViewById(R.id.addbutton).performClick();
		return (OrderSuccessActivity) page(OrderSuccessActivity.class);
	}

	/** Orders what the cart holds, paid online or on delivery, and returns the result page. */
	OrderSuccessActivity order(CarActivity car, boolean online) {
		OrderActivity order = checkout(car);
		fillReceiver(order);
		if (online) order.findViewById(R.id.payonline).performClick();
		return submit(order);
	}

	/** Orders p1 ×2 at 美妆商城 and p5 at 优品会 paid online and takes the result page's next step. */
	OnlinePayActivity payPending() throws Exception {
		order(openCart("p1", "1", "2", "p5", "2", "1"), true).findViewById(R.id.startorder).performClick();
		return (OnlinePayActivity) page(OnlinePayActivity.class);
	}

	/** Waits until a page of that kind is on top of the tab. */
	Activity page(Class<?> screen) {
		waitFor(screen.getSimpleName(), () -> screen.isInstance(top()));
		return top();
	}
}
