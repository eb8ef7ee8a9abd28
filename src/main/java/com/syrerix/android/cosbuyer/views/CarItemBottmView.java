/*
 * Renders one shop's group in the shopping cart: its item rows, the shop logo, an optional coupon
 * strip, the shipping-fee notice and the totals. setShow builds the rows, wires coupon selection
 * and loads the shop's record from the local database, then calls refreshSite. refreshSite
 * recomputes the item count, subtotal, shipping fee, zone discounts and payable amount, and runs
 * again after each quantity change, deletion or coupon choice. Fields such as cartUsed, fareState,
 * disPrice and manJianPrice carry coupon and discount state between the coupon callback and
 * refreshSite, and the getters read them to report totals to the host. The cart-change and
 * discount listeners are called without checks, so they must be set before setShow runs.
 */
package com.syrerix.android.cosbuyer.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.CarActivity;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.CarData.cartInfos;
import com.syrerix.android.cosbuyer.datamodle.CheckItem;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.ManJian;
import com.syrerix.android.cosbuyer.datamodle.dtl;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.CarDelListener;
import com.syrerix.android.cosbuyer.listener.OnCarRefreshListener;
import com.syrerix.android.cosbuyer.listener.OnCartChangeListener;
import com.syrerix.android.cosbuyer.listener.OnCartClickListener;
import com.syrerix.android.cosbuyer.listener.OnManJianListener;
import com.syrerix.android.cosbuyer.listener.OnSiteChangeListener;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.MMAlert;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CarItemBottmView extends LinearLayout {


    /**
     * fareState becomes FARE_CART while a selected coupon of type "1" is waiving the shipping fee,
     * and goes back to FARE_NO when that coupon is released.
     */
    public static final int FARE_CART = 0;
    public static final int FARE_PRICEFULL = 1;
    public static final int FARE_NO = 2;
    public int fareState = FARE_NO;

    LinearLayout buttomView = null;
    OnCartClickListener cartClickListener;
    /**
     * Subtotal plus shipping fee, rounded to cents, before any coupon or zone discount; written at
     * the end of refreshSite and read by the coupon callback.
     */
    private double price;

    LinearLayout caritemListView = null;
    TextView totalNum = null;
    TextView totalPrice = null;
    TextView totalFare = null;
    Activity parent = null;
    RelativeLayout fareView = null;
    TextView fareTexta = null;
    Button addOneButton = null;
    TextView totalPay = null;
    ImageView siteName = null;
    TextView fareText = null;
    TextView cartPrice = null;
    TextView lastline = null;
    TextView mesText = null;
    private RelativeLayout cartPic = null;
    private RelativeLayout carPicView = null;
    Bitmap res = null;
    List<Car> list = null;
    Context context = null;
    CarDelListener carDelListener = null;
    OnCarRefreshListener refreshListener = null;
    OnCartChangeListener cartListener = null;
    OnManJianListener manJianListener = null;
    ComInfo info = null;
    /**
     * Item count at which shipping becomes free, taken from the shop record; zero or below (the
     * default is -1) means the subtotal threshold info.least applies instead.
     */
    int fulCk = -1;
    public String id = "";
    boolean showFare = false;
    boolean showManJian = false;
    ManJian manJian = null;
    /**
     * For each discount zone id, totalHash sums price times quantity, weiZhiHash holds 1-based row
     * positions and goodIdHash holds the item ids; all three are rebuilt on every refreshSite.
     */
    HashMap<String, Float> totalHash = new HashMap<String, Float>();
    HashMap<String, List<String>> weiZhiHash = new HashMap<String, List<String>>();
    HashMap<String, List<String>> goodIdHash = new HashMap<String, List<String>>();
    private OnSiteChangeListener listener = null;
    /**
     * True while this shop has a coupon selected; only one coupon is allowed at a time.
     */
    boolean cartUsed = false;
    ArrayList<cartInfos> cartInfo = null;
    double fare = 0d;
    double totalPric = 0d;
    double minPrice = 0d;
    /**
     * Current shipping fee as text, "0" when shipping is free.
     */
    String goodsFare = "";
    /**
     * disPrice is the amount taken off by a selected non-shipping coupon; manJianPrice is the sum
     * taken off by zones that met their threshold.
     */
    double disPrice = 0d;
    double manJianPrice = 0d;

    CartView cartView = null;
    CarCartItemView fareItemView = null;
    cartInfos fareInfo = null;
    String fareId = "";

    public CarItemBottmView(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    public CarItemBottmView(Context context) {
	super(context);
    }

    /**
     * skinId must be a layout whose root is this class, or the cast fails.
     */
    public static CarItemBottmView inflate(Context context, int skinId) {
	return (CarItemBottmView) inflate(context, skinId, null);
    }

    @Override
    protected void onFinishInflate() {
	super.onFinishInflate();
	mesText = (TextView) findViewById(R.id.mes);
	lastline = (TextView) findViewById(R.id.lastline);
	carPicView = (RelativeLayout) this.findViewById(R.id.cartPic);
	cartPic = (RelativeLayout) this.findViewById(R.id.cart);
	cartPrice = (TextView) this.findViewById(R.id.textView4);
	siteName = (ImageView) findViewById(R.id.sitename);
	addOneButton = (Button) findViewById(R.id.addone);
	caritemListView = (LinearLayout) findViewById(R.id.caritemlist);
	totalNum = (TextView) findViewById(R.id.textView1);
	totalPrice = (TextView) findViewById(R.id.textView2);
	totalFare = (TextView) findViewById(R.id.textView3);
	fareView = (RelativeLayout) findViewById(R.id.fare);
	fareText = (TextView) findViewById(R.id.faremes);
	buttomView = (LinearLayout) findViewById(R.id.manjian);
	totalPay = (TextView) findViewById(R.id.totalpay);

    }

    /**
     * Stores the data, builds the coupon strip only when coupons exist, reads the shop record,
     * adds one row per item with quantity and delete handling, starts the logo download and
     * computes the first totals.
     */
    public void setShow(String siteName, String siteLogoUrl, List<Car> list,
	    Activity parent, String id, ManJian manJian,
	    ArrayList<cartInfos> cartInfo,
	    HashMap<String, ArrayList<dtl>> goodsHash) {
	LogUtil.i("test", "item cartInfo : " + cartInfo);
	this.cartClickListener = this.cartClickListener;
	this.manJian = manJian;
	this.list = list;
	this.parent = parent;
	this.id = id;
	this.cartInfo = cartInfo;

	if (cartInfo != null && cartInfo.size() != 0) {
	    cartView = CartView.inflate(context, R.layout.cart_view);
	    // isCart is false when a coupon is being deselected and true when one is being chosen.
	    cartView.initViewT(cartInfo, new OnCartClickListener() {

		@Override
		public void onCartClick(View linearLayout, boolean isCart,
			cartInfos info) {
		    if (!isCart) {
			cartUsed = false;
			info.siteId = id;
			cartListener.onCartChange(info, isCart, id);

			// Type "1" is the shipping coupon: deselecting it restores the shop's fee text. Any
			// other coupon clears its displayed discount and disPrice.
			if (info.type.equals("1")) {
			    fareText.setText("￥" + CarItemBottmView.this.info.fare);
			    fareState = FARE_NO;
			} else {
			    cartPrice.setText("￥0.00");
			    totalPrice.setText("￥" + String.format(Locale.US, "%.2f",
				    Math.round(totalPric * 100) / 100.0));
			    disPrice = 0;
			}

			// The payable amount falls back to subtotal plus fee with no coupon, and refreshSite
			// then reapplies any zone discounts.
			totalPay.setText("￥" + String.format(Locale.US, "%.2f",
				StringUtil.twoAfterDian(price)));
			refreshSite();
			cartView.setCartUnChoose();
		    } else {
			// A second coupon is refused, and the tapped item is unselected again.
			if (cartUsed) {
			    ((CarCartItemView) linearLayout).setUnChoosed();
			    MMAlert.showAlert(context, R.string.cartone,
				    R.string.warn);
			} else {
			    // The coupon's minimum subtotal is kept so that refreshSite can drop the coupon if
			    // the subtotal later falls below it.
			    minPrice = StringUtil.strToDouble(info.fulAt);
			    info.siteId = id;
			    if (info.type.equals("1")) {
				// A shipping coupon is refused when shipping is already free.
				if (goodsFare.equals("0")) {
				    ((CarCartItemView) linearLayout)
					    .setUnChoosed();
				    MMAlert.showAlert(context, R.string.nofa,
					    R.string.warn);
				    refreshSite();
				    return;
				}
				cartUsed = true;
				cartListener.onCartChange(info, isCart, id);

				fareText.setText("￥0");
				fareState = FARE_CART;
				fareInfo = info;
				fareItemView = (CarCartItemView) linearLayout;
				cartView.setCartUnChoose();
				linearLayout
					.findViewById(R.id.linearLayout1)
					.setBackgroundResource(R.drawable.cart2);
			    } else {
				// The subtotal must be strictly greater than the minimum. With fulAt "100", a
				// subtotal of 100 is refused and 100.01 is accepted. With price 120 and disAt
				// "10", the payable amount shows ￥110.00.
				if (totalPric > minPrice) {
				    cartUsed = true;
				    fareInfo = info;
				    fareItemView = (CarCartItemView) linearLayout;
				    disPrice = StringUtil
					    .strToDouble(info.disAt);
				    cartPrice.setText("￥" + info.disAt);
				    totalPrice.setText("￥" + String.format(Locale.US, "%.2f",
					    Math.round(totalPric * 100) / 100.0));
				    totalPay.setText("￥" + String.format(Locale.US, "%.2f",
					    StringUtil.twoAfterDian(price - disPrice)));
				    LogUtil.i("price", "￥" + (price - disPrice));
				    cartListener.onCartChange(info, isCart, id);
				    cartView.setCartUnChoose();
				    linearLayout
					    .findViewById(R.id.linearLayout1)
					    .setBackgroundResource(R.drawable.cart2);
				} else {
				    ((CarCartItemView) linearLayout)
					    .setUnChoosed();
				    MMAlert.showAlert(context,
					    R.string.cartfail, R.string.warn);

				}
			    }
			    // Recomputes fee and zone state now that the coupon state has changed.
			    refreshSite();
			}
		    }

		}
	    });
	    cartPic.addView(cartView);

	} else {
	    cartPic.setVisibility(View.GONE);
	}

	// The shop's first row supplies fare, least, fulCt and company for the fee logic and notice
	// text.
	Cursor cursor = CosBuyerDB.getInstant(parent).getInfo(id);
	if (cursor != null) {
	    cursor.moveToFirst();
	    info = new ComInfo(cursor);
	    fulCk = StringUtil.strToInt(info.fulCt);
	    Log.i("fulCk", fulCk + "");
	}
	if (cursor != null) {
	    cursor.close();
	}
	for (final Car car : list) {
	    CarItemView view = CarItemView.inflate(context, R.layout.car_item);
	    view.setOnSiteChangeListener(listener);
	    // Each item id must have an entry in manJian.dtlHash; refreshSite reads its discount rule
	    // as well.
	    view.setShow(car, manJian.dtlHash.get(car.id), goodsHash);
	    view.setEditWatcher(new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		    // Empty text counts as 1 and values below 1 are raised to 1, so "0" is stored as 1.
		    // The new quantity is saved, totals are recomputed and a broadcast tells other screens
		    // that the count changed.
		    int t = 1;
		    if (!s.toString().equals("")) {
			t = new Integer(s.toString()).intValue();
		    }
		    if (t < 1) {
			t = 1;
		    }
		    ContentValues values = new ContentValues();
		    values.put("number", t + "");
		    CosBuyerDB.getInstant(context)
			    .upDataCar(car.id, car.siteId, values);
		    car.num = t + "";
		    refreshSite();
		    Intent intent = new Intent("com.syrerix.android.buyer.carnum");
		    context.sendBroadcast(intent);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		    // Keeps at most five characters, so "123456" becomes "12345".
		    if (s.toString().length() > 5) {
			String num = s.subSequence(0, 5) + "";
			s.clear();
			s.append(num);
		    }
		}
	    });
	    view.setListener(new CarDelListener() {
		@Override
		public void DownClick(Car car, CarItemView view) {
		    // Deleting the last row removes the whole shop group from the activity's list, and the
		    // list is hidden once no groups remain.
		    if (caritemListView.getChildCount() == 1) {
			((CarActivity) parent).carlistView.removeView(CarItemBottmView.this);
		    } else {
			caritemListView.removeView(view);
		    }

		    if (((CarActivity) parent).carlistView.getChildCount() == 0)
			((CarActivity) parent).hideList();
		    // The database row is deleted and listeners are told first. The item then leaves list
		    // before refreshSite, so the new totals leave it out.
		    CosBuyerDB.getInstant(context).delCar(car.id, car.siteId);
		    Intent intent = new Intent("com.syrerix.android.buyer.carnum");
		    context.sendBroadcast(intent);
		    if (carDelListener != null) {
			carDelListener.DownClick(car, view);
		    }
		    list.remove(car);
		    refreshSite();
		}
	    });
	    caritemListView.addView(view);
	}

	// The logo is fetched off the UI thread.
	new InitialDataLoader().execute(siteLogoUrl); // 开启异步任务
	refreshSite();
    }

    /**
     * Resets the accumulators and zone maps, sums every row, picks the shipping fee, releases
     * coupons that no longer apply, then evaluates each discount zone and reports the fee to the
     * host.
     */
    public void refreshSite() {
	totalPric = 0d;
	manJianPrice = 0d;
	showManJian = false;
	resetView();
	int number = 0;
	double price = 0d;
	// Subtotal threshold for free shipping; a leading "￥" is allowed.
	double least = priceToFloat(info.least);
	for (int i = 0; i < list.size(); i++) {
	    Car car = list.get(i);
	    int num = new Integer(car.num);
	    // A price that cannot be parsed counts as 0.
	    float p = 0f;
	    try {
		p = new Float(car.price);
	    } catch (Exception e) {
	    }
	    number += num;
	    // An empty zone id means the item belongs to no discount zone.
	    String zoneId = manJian.dtlHash.get(car.id).derate.zoneId;
	    if (!zoneId.equals("")) {
		if (totalHash.containsKey(zoneId)) {
		    float j = totalHash.get(zoneId);
		    totalHash.remove(zoneId);
		    totalHash.put(zoneId, num * p + j);
		    // Positions are 1-based, so the third row is recorded as "3".
		    weiZhiHash.get(zoneId).add((i + 1) + "");
		    goodIdHash.get(zoneId).add(car.id);
		} else {
		    List<String> list = new ArrayList<String>();
		    list.add((i + 1) + "");
		    totalHash.put(zoneId, num * p);
		    weiZhiHash.put(zoneId, list);
		    List<String> list2 = new ArrayList<String>();
		    list2.add(car.id);
		    goodIdHash.put(zoneId, list2);
		}
	    }
	    totalPric += num * p;
	}
	totalNum.setText(new StringBuilder().append(number).toString());

	// Rounded to cents and shown with two decimals. For example, 12.5 shows as ￥12.50.
	totalPrice.setText("￥" + String.format(Locale.US, "%.2f",
		Math.round(totalPric * 100) / 100.0));

	// With least 99 and a subtotal of 80, the fee is info.fare. With fulCk 3 and three items, the
	// fee is "0".
	if (fulCk <= 0) {
	    goodsFare = totalPric >= least ? "0" : info.fare;
	} else {
	    goodsFare = number >= fulCk ? "0"
		    : info.fare;
	}

	// An active shipping coupon makes the fee zero.
	if (!goodsFare.equals("0")) {
	    if (fareState == FARE_CART)
		goodsFare = "0";
	}

	// Once shipping is free without it (the subtotal reaches info.least, or the count reaches
	// fulCk), the shipping coupon is released: its item is unselected, the listener is told false,
	// and cartUsed is cleared so another coupon can be chosen.
	if ((fulCk <= 0 ? totalPric >= least : number >= fulCk) && fareState == FARE_CART) {
	    fareItemView.setUnChoosed();
	    fareItemView.findViewById(R.id.linearLayout1).setBackgroundResource(
		    R.drawable.cart_un);
	    cartListener.onCartChange(fareInfo, false, id);
	    fareState = FARE_NO;
	    cartUsed = false;

	}

	// A non-shipping coupon whose minimum is no longer met is released: its discount is cleared,
	// the coupon item is unselected and the listener is told false.
	if (totalPric < minPrice && fareState != FARE_CART && cartUsed) {
	    cartPrice.setText("￥0.0");
	    totalPrice.setText("￥" + String.format(Locale.US, "%.2f",
		    Math.round(totalPric * 100) / 100.0));
	    disPrice = 0;
	    totalPay.setText("￥" + String.format(Locale.US, "%.2f", StringUtil.twoAfterDian(this.price)));
	    fareItemView.setUnChoosed();
	    fareItemView.findViewById(R.id.linearLayout1).setBackgroundResource(
		    R.drawable.cart_un);
	    cartListener.onCartChange(fareInfo, false, id);
	    cartUsed = false;
	}

	// The notice shows the threshold still to reach: the subtotal least, or the item count fulCk.
	if (goodsFare.equals("0")) {
	    setFareViewGone();
	    showFare = false;
	} else {
	    if (fulCk <= 0) {
		double fareFul = least - totalPric;
		fareFul = Math.round(fareFul * 100) / 100.0;
		setFareView(String.valueOf(least));
	    } else {
		int fa = fulCk - number;
		setFareView(new StringBuilder().append(fulCk)
			.toString());
	    }
	    LogUtil.i("fare", "least " + least);
	    showFare = true;
	}
	totalFare.setText("￥" + goodsFare);
	// Payable is subtotal plus fee minus disPrice. A subtotal of 80 with fee "10" and no coupon
	// gives ￥90.00.
	price = StringUtil.strToDouble(goodsFare);
	price = totalPric + price;
	price = Math.round(price * 100) / 100.0;
	this.price = price;
	totalPay.setText("￥" + String.format(Locale.US, "%.2f", StringUtil.twoAfterDian(price - disPrice)));
	// Each zone below its threshold adds a notice row naming its positions and is reported as
	// unmet. A zone that meets its threshold adds its discount only when no coupon is in use. Zone
	// discounts of 5 and 10 give manJianPrice 15.
	Set<String> set = totalHash.keySet();
	Iterator<String> iterator = set.iterator();
	while (iterator.hasNext()) {
	    String str = iterator.next();
	    float d = totalHash.get(str);
	    // The zone's threshold, description and discount are read from the rule of the zone's
	    // first item.
	    String goodId = goodIdHash.get(str).get(0);
	    float fulAt = new Float(manJian.dtlHash.get(goodId).derate.fulAt).floatValue();
	    if (d < fulAt) {
		String text = manJian.dtlHash.get(goodId).derate.desc;
		List<String> list = weiZhiHash.get(str);
		String mes = "";
		// Positions 1 and 3 are joined as "1,3" once the leading comma is dropped.
		for (String string : list) {
		    mes += "," + string;
		}
		if (mes.startsWith(",")) {
		    mes = mes.substring(1, mes.length());
		}
		mes = "第" + mes + "个商品中，" + text + ",还不够标准哦!";
		ManJianButtomView view = ManJianButtomView
			.inflate(context, R.layout.manjianitem);
		view.setShow(parent, mes, str, id);
		buttomView.addView(view);
		showManJian = true;
		manJianListener.onChange(new CheckItem(
			manJian.dtlHash.get(goodId).derate.id, id), false);
		// The discount display is zeroed only if no coupon or earlier zone has set it.
		if (!cartUsed && manJianPrice == 0) this.cartPrice.setText("￥0");				//更改红包
	    } else if (!cartUsed) {
		manJianListener.onChange(new CheckItem(
			manJian.dtlHash.get(goodId).derate.id, id), true);
		manJianPrice += new Float(manJian.dtlHash.get(goodId).derate.disAt).floatValue();
		this.totalPay.setText("￥" + String.format(Locale.US, "%.2f",
			StringUtil.twoAfterDian(price - manJianPrice)));
		this.cartPrice.setText("￥" + manJianPrice);
		showManJian = false;
	    } else {
		// A coupon in use takes the zone's place, so the zone is not sent with the order.
		manJianListener.onChange(new CheckItem(
			manJian.dtlHash.get(goodId).derate.id, id), false);
	    }
	    LogUtil.i("test", "fulAt : " + fulAt + " currentPrice : " + d);
	}
	// Gives the host this shop's id and its current shipping fee.
	if (refreshListener != null) {
	    refreshListener.onCarRefresh(id, goodsFare);
	}
    }

    /**
     * The whole coupon strip collapses only when the shop had exactly one coupon; with more, the
     * strip stays and just that entry is hidden.
     */
    public void hideCartView(cartInfos info) {
	cartView.hideCartView(info);
	if (this.cartInfo != null && this.cartInfo.size() == 1) {
	    cartPic.setVisibility(View.GONE);
	}
    }

    public void showCartView(cartInfos info) {
	cartView.showCartView(info);
	if (this.cartInfo != null && this.cartInfo.size() == 1) {
	    cartPic.setVisibility(View.VISIBLE);
	}
    }

    public void setOnSiteChangeListener(OnSiteChangeListener listener) {
	this.listener = listener;
    }

    /**
     * Strips a leading "￥" and parses the rest, so "￥12.5" becomes 12.5; unparseable text gives 0.
     */
    protected float priceToFloat(String price) {
	String re;
	if (price.startsWith("￥")) {
	    re = price.substring(1, price.length());
	} else {
	    re = price;
	}
	float result = 0f;
	try {
	    result = new Float(re);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	Log.i("price", result + "");
	return result;
    }

    /**
     * Asks each row to refresh its quantity display.
     */
    public void setCarNumber() {
	for (int i = 0; i < caritemListView.getChildCount(); i++) {
	    CarItemView view = (CarItemView) caritemListView.getChildAt(i);
	    view.setNum();
	}
    }

    /**
     * Fresh maps and an empty notice area keep zones from adding up twice across refreshes.
     */
    public void resetView() {
	weiZhiHash = new HashMap<String, List<String>>();
	totalHash = new HashMap<String, Float>();
	goodIdHash = new HashMap<String, List<String>>();
	buttomView.removeAllViews();
    }

    /**
     * Fills the template chosen by fulCk, putting the threshold in place of XX and the company in
     * place of SS. fare keeps the parsed threshold, not the fee.
     */
    public void setFareView(String faref) {
	fare = StringUtil.strToDouble(faref);
	String mes;
	if (fulCk <= 0) {
	    mes = "     "
		    + context.getResources().getString(R.string.nofare)
		    .replace("XX", faref).replace("SS", info.company);
	} else {
	    mes = "     "
		    + context.getResources().getString(R.string.fulck)
		    .replace("XX", faref).replace("SS", info.company);
	}
	fareView.setVisibility(View.VISIBLE);
	fareText.setText(mes);
    }

    /**
     * Edit mode hides the coupon strip, zone notices, fee notice and each row's site-change
     * button.
     */
    public void showEdit() {
	Log.i("test", "show edit ");
	cartPic.setVisibility(View.GONE);
	buttomView.setVisibility(View.GONE);
	fareView.setVisibility(View.GONE);
	for (int i = 0; i < caritemListView.getChildCount(); i++) {
	    CarItemView view = (CarItemView) caritemListView.getChildAt(i);
	    view.hideSiteChangeButton();
	}
    }

    /**
     * Leaving edit mode restores the coupon strip only when coupons exist, and the fee notice only
     * when refreshSite last showed it.
     */
    public void hideEdit() {
	Log.i("test", "hide Edit ");
	if (cartInfo != null && cartInfo.size() > 0) {
	    cartPic.setVisibility(View.VISIBLE);
	}

	buttomView.setVisibility(View.VISIBLE);
	if (showFare) {
	    fareView.setVisibility(View.VISIBLE);
	}
	for (int i = 0; i < caritemListView.getChildCount(); i++) {
	    CarItemView view = (CarItemView) caritemListView.getChildAt(i);
	    view.showSiteChangeButton();
	}
    }

    /**
     * Goods total after discount, without shipping. A coupon takes precedence over zone discounts,
     * so a subtotal of 100 with disPrice 10 returns 90.
     */
    public double getTotalPrice() {
	double p = totalPric;
	if (cartUsed) {
	    LogUtil.i("price", (totalPric - disPrice) + "");
	    p = totalPric - disPrice;
	} else if (manJianPrice > 0) {
	    LogUtil.i("price", "totalPric - manJianPrice"
		    + (totalPric - manJianPrice));
	    p = totalPric - manJianPrice;
	} else {
	    LogUtil.i("price", totalPric + "");
	}
	return p;
    }

    public double getTotalPriceExcAmount() {
	return totalPric;
    }

    /**
     * The discount applied, under the same rule: the coupon amount if one is in use, otherwise the
     * zone total, otherwise 0.
     */
    public double getAmount() {
	double a = 0;
	LogUtil.i("test", "manjianprice" + manJianPrice);
	if (cartUsed) {
	    LogUtil.i("price", (totalPric - disPrice) + "");
	    a = disPrice;
	} else if (manJianPrice > 0) {
	    LogUtil.i("price", totalPric + "");
	    a = manJianPrice;
	}
	return a;
    }

    /**
     * Returns the current shipping fee, 0 when shipping is free.
     */
    public double getFare() {
	LogUtil.i("test", "fare : " + fare);
	return StringUtil.strToDouble(goodsFare);
    }

    /**
     * The image is cleared before recycling, so the view never draws a recycled bitmap.
     */
    public void recycleBitmap() {
	siteName.setImageBitmap(null);
	if (res != null) {
	    res.recycle();
	}
    }

    /**
     * True when the fee notice or any unmet zone notice is showing.
     */
    public boolean hasBottom() {
	Log.i("car", (showFare || showManJian) + "     boolean");
	return showFare || showManJian;
    }

    public void setFareViewGone() {
	fareView.setVisibility(View.GONE);
    }

    /**
     * Downloads the shop logo in the background and keeps it in res for recycleBitmap, then shows
     * it on the UI thread.
     */
    private class InitialDataLoader extends AsyncTask<String, Integer, Bitmap> {
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Bitmap doInBackground(String... params) {
	    res = new WebApi().getBitmap(params[0]);
	    return res;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
	    siteName.setImageBitmap(result);
	}

	@Override
	protected void onCancelled() {
	    super.onCancelled();
	}
    }

    public void setOnManJianListener(OnManJianListener listener) {
	this.manJianListener = listener;
    }

    public void setOnCarDelListener(CarDelListener listener) {
	this.carDelListener = listener;
    }

    public void setOnCarRefreshListener(OnCarRefreshListener listener) {
	this.refreshListener = listener;
    }

    public void setOnCartChangeListener(OnCartChangeListener listener) {
	this.cartListener = listener;
    }

    /**
     * Must be called after inflation, since the button is bound in onFinishInflate.
     */
    public void setOnAddOneClickListener(OnClickListener clickListener) {
	this.addOneButton.setOnClickListener(clickListener);
    }

}
