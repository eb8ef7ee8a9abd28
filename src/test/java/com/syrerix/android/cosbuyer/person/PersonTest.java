/*
 * Runs the me tab end to end against the shop server: every test launches the app, reaches a page
 * by tapping, types into fields and checks both what is shown and what the server's State
 * recorded. The later tests check the rules the pages enforce: empty or wrong login input, bad
 * registrations, feedback length, password matching and retrying after network errors. Pages
 * pushed into the tab are awaited with loaded, pages started as separate activities are built with
 * Robolectric from the intent the app started, and dialogs are read and answered through
 * ShadowAlertDialog. Tests seed users, favourites or orders in shop.state() before launch so the
 * app finds them on its first requests.
 */
package com.syrerix.android.cosbuyer.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.AboutActivity;
import com.syrerix.android.cosbuyer.activity.ChangePasswordActivity;
import com.syrerix.android.cosbuyer.activity.CommentActivity;
import com.syrerix.android.cosbuyer.activity.CommentSuccessActivity;
import com.syrerix.android.cosbuyer.activity.ContactActivity;
import com.syrerix.android.cosbuyer.activity.DataActivity;
import com.syrerix.android.cosbuyer.activity.DataDownActivity;
import com.syrerix.android.cosbuyer.activity.DataUpLoadActivity;
import com.syrerix.android.cosbuyer.activity.GoodsInfoActivity;
import com.syrerix.android.cosbuyer.activity.HistoryActivity;
import com.syrerix.android.cosbuyer.activity.JianYiActivity;
import com.syrerix.android.cosbuyer.activity.LoginActivity;
import com.syrerix.android.cosbuyer.activity.MyCommentActivity;
import com.syrerix.android.cosbuyer.activity.PersonAttChooseActivity;
import com.syrerix.android.cosbuyer.activity.PersonInfoActivity;
import com.syrerix.android.cosbuyer.activity.PersonInfoActtivity;
import com.syrerix.android.cosbuyer.activity.RegisterActivity;
import com.syrerix.android.cosbuyer.activity.SetActivity;
import com.syrerix.android.cosbuyer.activity.SetPassWordActivity;
import com.syrerix.android.cosbuyer.activity.ShouCangActivity;
import com.syrerix.android.cosbuyer.activity.WebActivity;
import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.MD5andKL;
import com.syrerix.android.cosbuyer.util.ShareprefrencesUitls;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shop.State;

/** The me tab from the app's start against the shop stand-in, then the rules they rest on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonTest extends AppTest {
	/**
	 * Mail of an account the shop state already holds; the tests log it in with 123456 and read it
	 * back as the server-side user key.
	 */
	static final String DEMO = "demo@shop.example";

	@Test
	public void logInWithMailAndPassword() {
		login(DEMO, "123456");
		// The balance line shows the user summary was loaded after login, beyond the login reply
		// itself.
		assertTrue(shown().contains("账户余额： 500元"));
		assertEquals("登录成功!)", ShadowToast.getTextOfLatestToast());
		assertTrue(shop.state().users.get(DEMO).loggedIn);
		// After login AppInfo.deviceId becomes the account's mail; logout restores srcDeviceId, as
		// the logout test checks.
		assertEquals(DEMO, AppInfo.deviceId);
	}

	@Test
	public void qqSinaAndTencentSignInEndInTheAppsOwnAnswer() {
		// Receivers present before the test, compared at the end with those left after the login
		// page and app are destroyed.
		List<BroadcastReceiver> held = receivers();
		meTab();
		LoginActivity login = started(LoginActivity.class, R.id.login);
		// Sina sign-in answers at once with a toast and starts nothing.
		login.findViewById(R.id.loginsina).performClick();
		assertEquals("Auth error : Sina sign-in is not available", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.loginqq).performClick();
		login.findViewById(R.id.logintx).performClick();
		// The Tencent tap starts its authorize page, which the test builds from the intent and
		// which finishes itself right after setup.
		Intent tx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OAuthV2AuthorizeWebView.class.getName(), tx.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(OAuthV2AuthorizeWebView.class, tx).setup().get().isFinishing());
		// idle lets the login page handle the authorize page's end before the checks that it stays
		// open and that nobody is logged in.
		idle();
		assertFalse(login.isFinishing());
		assertFalse(LoginUitls.checkLogin(app));
		for (State.User u : shop.state().users.values())
			assertFalse(u.loggedIn);
		assertEquals(held, receiversAfterDestroy(login, app));
	}

	@Test
	public void registerLogsTheNewAccountIn() {
		RegisterActivity reg = register("new@shop.example", "secret", "新买手");
		// Registering finishes the register page; then the me tab must show the new nickname.
		waitFor("registered", () -> reg.isFinishing());
		loadedName("新买手");
		State.User u = shop.state().users.get("new@shop.example");
		// The shop keeps the MD5 of the password, so the typed text is hashed with MD5andKL.MD5 to
		// compare.
		assertEquals(MD5andKL.MD5("secret"), u.pwd);
		assertTrue(u.loggedIn);
	}

	@Test
	public void personCentreShowsAccountAndEntriesThenLogsOut() {
		login(DEMO, "123456");
		List<String> seen = shown();
		// Every listed label must appear in the page text; a missing label becomes the assertion
		// message.
		for (String s : new String[] { "美妆达人", "注销", "充值", "历史订单", "优惠券", "我的收藏", "我的评价", "我的积分", "联系方式", "意见反馈", "关于", "清除缓存" })
			assertTrue(s, seen.contains(s));
		top().findViewById(R.id.zhuxiao).performClick();
		// Logout is seen when the logged-out header turns visible.
		waitFor("logged out", () -> top().findViewById(R.id.logouthead).getVisibility() == View.VISIBLE);
		assertEquals("退出成功!)", ShadowToast.getTextOfLatestToast());
		assertFalse(shown().contains("美妆达人"));
		assertFalse(shop.state().users.get(DEMO).loggedIn);
		assertEquals(AppInfo.srcDeviceId, AppInfo.deviceId);
	}

	@Test
	public void favouritesListOpenSwitchNoticeAndDelete() {
		// Two favourites are seeded before login, so the list loads with exactly two rows.
		fav(DEMO, "p1");
		fav(DEMO, "p7");
		login(DEMO, "123456");
		Activity page = tap(R.id.shoucang, ShouCangActivity.class);
		ListView list = (ListView) page.findViewById(R.id.shoucanglist);
		// getChildCount counts rows attached to the list view, so this also waits until both are
		// laid out.
		waitFor("rows", () -> list.getChildCount() == 2);
		assertTrue(texts(list).contains("安雅水润保湿洁面乳 120ml"));
		// The second row's push switch sets isOn of the second favourite on the server to "y".
		list.getChildAt(1).findViewById(R.id.push).performClick();
		assertEquals("y", shop.state().users.get(DEMO).favs.get(1).isOn);
		// Opening a row and going back must return to the favourites page.
		list.performItemClick(list.getChildAt(0), 0, 0);
		loaded(GoodsInfoActivity.class).findViewById(R.id.leftbutton).performClick();
		assertTrue(top() instanceof ShouCangActivity);
		// righritem switches to edit mode, where a second list view shows the same rows with
		// delete badges.
		page.findViewById(R.id.righritem).performClick();
		ListView edit = (ListView) page.findViewById(R.id.shoucangeditlist);
		waitFor("edit rows", () -> edit.getChildCount() == 2);
		// one tap on a badge opens its delete panel, also right after another row's badge was tapped
		edit.getChildAt(0).findViewById(R.id.del).performClick();
		edit.getChildAt(1).findViewById(R.id.del).performClick();
		assertEquals(View.VISIBLE, edit.getChildAt(1).findViewById(R.id.delview1).getVisibility());
		// Opening the second row's panel closed the first row's.
		assertEquals(View.GONE, edit.getChildAt(0).findViewById(R.id.delview1).getVisibility());
		edit.getChildAt(0).findViewById(R.id.del).performClick();
		assertEquals(View.VISIBLE, edit.getChildAt(0).findViewById(R.id.delview1).getVisibility());
		// The shop's favourites are only awaited after righritem is tapped again to leave edit
		// mode.
		edit.getChildAt(0).findViewById(R.id.delshoucang).performClick();
		page.findViewById(R.id.righritem).performClick();
		waitFor("deleted", () -> shop.state().users.get(DEMO).favs.size() == 1);
		idle();
		assertEquals("p7", shop.state().users.get(DEMO).favs.get(0).pdtId);
		// The shown list also drops to one row, and the favourite left is p7.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void settingsUploadAvatarAndChooseProfileAttributes() throws Exception {
		login(DEMO, "123456");
		Activity set = tap(R.id.headview, SetActivity.class);
		set.findViewById(R.id.headview).performClick();
		// The avatar source sheet is a dialog list; item 1 starts a picker with
		// ACTION_GET_CONTENT, which pick asserts and answers.
		ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		sheet.performItemClick(null, 1, 1);
		pick(Intent.ACTION_GET_CONTENT, picture());
		// The upload is done once the login info's image address contains /img/; it must equal the
		// logo the shop stored.
		waitFor("uploaded", () -> AppInfo.loginInfo.userImgUrl.contains("/img/"));
		assertEquals(shop.state().users.get(DEMO).logo, AppInfo.loginInfo.userImgUrl);
		// Exactly one file reached the shop's file store: the uploaded avatar.
		assertEquals(1, shop.state().files.size());

		Activity att = tap(R.id.personatt, PersonInfoActivity.class);
		ListView rows = (ListView) att.findViewById(R.id.listview);
		waitFor("attributes", () -> rows.getChildCount() == 3);
		assertTrue(texts(rows).contains("干性"));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The attribute row starts the chooser for a result; peek reads the request without taking
		// it off the queue.
		Intent choose = shadowOf(app).peekNextStartedActivityForResult().intent;
		assertEquals(PersonAttChooseActivity.class.getName(), choose.getComponent().getClassName());
		PersonAttChooseActivity chooser = Robolectric.buildActivity(PersonAttChooseActivity.class, choose).setup().get();
		((ListView) chooser.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		// Robolectric doesn't pass results between activities built this way, so the chooser's
		// result code and intent are given to the attributes page by hand.
		result(att, 0, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertTrue(texts(rows).contains("油性"));
		att.findViewById(R.id.nextbutton).performClick();
		// Saving is seen on the server as skin set to "2", after the option at index 1 was picked.
		waitFor("saved", () -> "2".equals(shop.state().users.get(DEMO).attrs.get("skin")));
		idle();
		assertEquals("亲，您的信息已经提交成功", message());
		ok();
		assertTrue(top() instanceof SetActivity);
	}

	/** With the shop unreachable, an avatar upload shows the network message. */
	@Test
	public void avatarUploadWithTheShopDownShowsTheNetworkMessage() throws Exception {
		login(DEMO, "123456");
		Activity set = tap(R.id.headview, SetActivity.class);
		// The server stops after the settings page has loaded, so only the upload request fails.
		shop.server.stop();
		set.findViewById(R.id.headview).performClick();
		ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		sheet.performItemClick(null, 1, 1);
		pick(Intent.ACTION_GET_CONTENT, picture());
		// The message is polled rather than read at once because the upload finishes off the main
		// thread.
		waitFor("network message", () -> set.getString(R.string.netexception).equals(message()));
	}

	/** With the shop unreachable, the profile attributes page shows the network message. */
	@Test
	public void profileAttributesWithTheShopDownShowTheNetworkMessage() {
		login(DEMO, "123456");
		Activity set = tap(R.id.headview, SetActivity.class);
		shop.server.stop();
		set.findViewById(R.id.personatt).performClick();
		waitFor("network message", () -> set.getString(R.string.netexception).equals(message()));
	}

	@Test
	public void settingsAutoShareFollowsTheSignInKind() throws Exception {
		// The shop must know the Sina account as registered before the app logs it in on the
		// device.
		shop.state().user("sina_42").registered = true;
		// The login is stored on the device directly, without the login page.
		LoginUitls.login(RuntimeEnvironment.getApplication(), new Login("微博买手", "", "", "", "tok", "42", "sina_42"));
		meTab();
		Activity set = tap(R.id.headview, SetActivity.class);
		set.findViewById(R.id.share).performClick();
		set.findViewById(R.id.zan).performClick();
		// With a Sina sign-in, switching share and zan on stores "sina"; a second share tap stores
		// "n".
		assertEquals("sina", ShareprefrencesUitls.getShareData(set, "share"));
		assertEquals("sina", ShareprefrencesUitls.getShareData(set, "zan"));
		set.findViewById(R.id.share).performClick();
		assertEquals("n", ShareprefrencesUitls.getShareData(set, "share"));
	}

	@Test
	public void settingsChangePasswordSoTheOldOneFails() {
		login(DEMO, "123456");
		tap(R.id.headview, SetActivity.class);
		Activity page = tap(R.id.passview, ChangePasswordActivity.class);
		changePassword(page, "123456", "654321");
		assertEquals("亲，您的密码已经设置成功", message());
		ok();
		assertTrue(top() instanceof SetActivity);
		// The new password is stored as payPwd, the MD5 of the text.
		assertEquals(MD5andKL.MD5("654321"), shop.state().users.get(DEMO).payPwd);
		page = tap(R.id.passview, ChangePasswordActivity.class);
		// Using the old password again now fails, and payPwd keeps the value set above.
		changePassword(page, "123456", "777777");
		assertEquals("原支付密码错误", message());
		assertEquals(MD5andKL.MD5("654321"), shop.state().users.get(DEMO).payPwd);
	}

	@Test
	public void settingsSetAFirstPassword() {
		// This account has no pay password yet, so passview opens SetPassWordActivity rather than
		// ChangePasswordActivity.
		login("lily@shop.example", "654321");
		Activity set = tap(R.id.headview, SetActivity.class);
		assertEquals("未设置", ((TextView) set.findViewById(R.id.hassetpass)).getText().toString());
		Activity page = tap(R.id.passview, SetPassWordActivity.class);
		type(page, R.id.password, "abcde");
		type(page, R.id.confirm, "abcde");
		page.findViewById(R.id.setbutton).performClick();
		waitFor("set", () -> MD5andKL.MD5("abcde").equals(shop.state().users.get("lily@shop.example").payPwd));
		idle();
		assertEquals("亲，您的密码已经设置成功", message());
		ok();
		assertTrue(top() instanceof SetActivity);
		// The device's login info also records that a password is now set.
		assertEquals("y", AppInfo.loginInfo.hasSetPassword);
	}

	@Test
	public void contactAboutPointsAndClearingThePictureCache() throws Exception {
		login(DEMO, "123456");
		tap(R.id.lianxi, ContactActivity.class).findViewById(R.id.phone).performClick();
		// The phone entry starts an intent with a tel: Uri; weibo opens a page whose address is in
		// the str extra.
		assertEquals("tel:4000000000", nextStarted().getDataString());
		top().findViewById(R.id.weibo).performClick();
		assertEquals("http://weibo.com/example", nextStarted().getStringExtra("str"));
		top().findViewById(R.id.leftbutton).performClick();
		tap(R.id.about, AboutActivity.class).findViewById(R.id.leftbutton).performClick();
		assertTrue(top() instanceof PersonInfoActtivity);
		top().findViewById(R.id.jifen).performClick();
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("str").contains("action=initUserIntegral"));
		// The points page URL carries the logged-in account as deviceId.
		assertTrue(web.getStringExtra("str").contains("deviceId=demo@shop"));

		// An empty file in the cosbuyer folder on external storage must be gone once clearing is
		// confirmed.
		File cached = new File(Environment.getExternalStorageDirectory(), "cosbuyer/pic.jpg");
		cached.getParentFile().mkdirs();
		new FileOutputStream(cached).close();
		top().findViewById(R.id.clear).performClick();
		idle();
		assertEquals("确认要清除缓存吗？", message());
		ok();
		waitFor("cleared", () -> !cached.exists());
	}

	@Test
	public void feedbackIsSent() {
		// Feedback needs no login: only the me tab is opened.
		meTab();
		Activity page = tap(R.id.jianyi, JianYiActivity.class);
		type(page, R.id.name, "小王");
		type(page, R.id.lianxi, "wang@example.com");
		type(page, R.id.words, "希望多上架一些香水");
		page.findViewById(R.id.send1).performClick();
		waitFor("sent", () -> shop.state().feedback.size() == 1);
		idle();
		assertEquals(page.getString(R.string.sendok), message());
		ok();
		assertTrue(top() instanceof PersonInfoActtivity);
		assertEquals("希望多上架一些香水", shop.state().feedback.get(0).info);
		assertEquals("wang@example.com", shop.state().feedback.get(0).contact);
	}

	@Test
	public void myCommentsListed() {
		login(DEMO, "123456");
		Activity page = tap(R.id.comment, MyCommentActivity.class);
		ListView list = (ListView) page.findViewById(R.id.listview);
		waitFor("comments", () -> list.getAdapter() != null);
		idle();
		List<String> seen = texts(list);
		assertTrue(seen.toString(), seen.contains("颜色很正，不拔干。"));
		assertTrue(seen.contains("味道有点重，清洁力还可以。"));
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void writeACommentWithLabelsAndPictureThenItsSharePage() throws Exception {
		// A delivered order with one uncommented line is seeded, so the history page shows a
		// comment button for it.
		State.Order od = delivered(DEMO, "p3");
		login(DEMO, "123456");
		Activity history = tap(R.id.orders, HistoryActivity.class);
		waitFor("order row", () -> withText(history.getWindow().getDecorView(), "碧泉净透控油洁面啫喱 150ml") != null);
		View row = withText(history.getWindow().getDecorView(), "碧泉净透控油洁面啫喱 150ml");
		// Climbs from the product name's text view up to the row view that holds the comment
		// button.
		while (row.findViewById(R.id.commentButton) == null)
			row = (View) row.getParent();
		row.findViewById(R.id.commentButton).performClick();
		Activity page = loaded(CommentActivity.class);
		waitFor("labels", () -> withText(page.getWindow().getDecorView(), "性价比高") != null);
		// Two labels are ticked; the stored comment keeps them in tap order.
		withText(page.getWindow().getDecorView(), "性价比高").performClick();
		withText(page.getWindow().getDecorView(), "物流很快").performClick();
		page.findViewById(R.id.choosepic).performClick();
		pick(Intent.ACTION_GET_CONTENT, picture());
		assertEquals(View.VISIBLE, page.findViewById(R.id.imageView).getVisibility());
		type(page, R.id.mywords, "控油效果不错");
		page.findViewById(R.id.righritem).performClick();
		Activity done = loaded(CommentSuccessActivity.class);
		waitFor("shown", () -> shown().contains("控油效果不错"));
		assertTrue(shown().contains("碧泉净透控油洁面啫喱 150ml"));
		assertTrue(shown().contains("物流很快"));
		done.findViewById(R.id.righritem).performClick();
		// The first comment stored for DEMO in the shop state is the one just written.
		State.Comment c = shop.state().comments(null, DEMO).get(0);
		assertEquals("控油效果不错", c.content);
		assertEquals("[性价比高, 物流很快]", c.labels.toString());
		assertEquals(1, c.imgs.size());
		// The order line's ctStatus changes to "1" once the comment has been saved.
		assertEquals("1", od.lines.get(0).ctStatus);
	}

	@Test
	public void moveDataToAnotherPhoneByCode() {
		// Seeds another account with a move code valid for one more hour (3600000 ms) and one
		// favourite, which the download must copy into this device's account.
		State.User other = shop.state().user("phone-b");
		other.moveCode = "246810";
		other.moveEnd = System.currentTimeMillis() + 3600000L;
		State.Fav f = new State.Fav();
		f.pdtId = "p9";
		f.minPrice = "159";
		other.favs.add(f);
		meTab();
		// DataActivity is started into the tab through ActivityUtils with index 4 rather than by a
		// tap.
		ActivityUtils.startActivity(top(), new Intent(top(), DataActivity.class), DataActivity.class.getName(), 4);
		Activity up = tap(R.id.updata, DataUpLoadActivity.class);
		assertEquals("开始上传", ((TextView) up.findViewById(R.id.upload)).getText().toString());
		up.findViewById(R.id.upload).performClick();
		waitFor("code", () -> shown().contains("重新上传"));
		// The code from the upload is read back from the shop for this device's own account, then
		// must appear on screen.
		String code = shop.state().user(AppInfo.srcDeviceId).moveCode;
		assertTrue(shown().contains("请牢记，保密码 : " + code));
		up.findViewById(R.id.leftbutton).performClick();
		Activity down = tap(R.id.downdata, DataDownActivity.class);
		down.findViewById(R.id.upload).performClick();
		// An empty code is refused on the device with a dialog.
		assertEquals("保密码不能为空", message());
		// The spaces around the code don't stop the download, which still succeeds below.
		type(down, R.id.passtext, " 246810 ");
		down.findViewById(R.id.upload).performClick();
		waitFor("moved", () -> down.findViewById(R.id.downloadsuccess).getVisibility() == View.VISIBLE);
		// After the move the other account's favourite belongs to this device's account.
		assertEquals("p9", shop.state().user(AppInfo.srcDeviceId).favs.get(0).pdtId);
	}

	// ---- rules ----

	/** After a network error the code field, the button and no spinner are back, so the user can try again. */
	@Test
	public void moveDataDownAfterANetworkErrorCanBeRetried() {
		meTab();
		ActivityUtils.startActivity(top(), new Intent(top(), DataActivity.class), DataActivity.class.getName(), 4);
		Activity down = tap(R.id.downdata, DataDownActivity.class);
		type(down, R.id.passtext, "246810");
		// The server stops after the code is typed, so only the download request fails.
		shop.server.stop();
		down.findViewById(R.id.upload).performClick();
		waitFor("error", () -> down.getString(R.string.netexception).equals(message()));
		assertEquals(View.GONE, down.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, down.findViewById(R.id.upload).getVisibility());
		assertEquals(View.VISIBLE, down.findViewById(R.id.loadok).getVisibility());
	}

	/** After a network error on upload the spinner stops and the button is back. */
	@Test
	public void moveDataUpAfterANetworkErrorStopsTheSpinner() {
		meTab();
		ActivityUtils.startActivity(top(), new Intent(top(), DataActivity.class), DataActivity.class.getName(), 4);
		Activity up = tap(R.id.updata, DataUpLoadActivity.class);
		// Waits for the upload button before stopping the server, so the page's own loading has
		// ended.
		waitFor("page", () -> up.findViewById(R.id.upload).getVisibility() == View.VISIBLE);
		shop.server.stop();
		up.findViewById(R.id.upload).performClick();
		waitFor("error", () -> up.getString(R.string.netexception).equals(message()));
		assertEquals(View.GONE, up.findViewById(R.id.loading).getVisibility());
		assertEquals(View.VISIBLE, up.findViewById(R.id.upload).getVisibility());
	}

	@Test
	public void loginRefusesWrongPasswordUnknownAccountAndEmptyFields() {
		meTab();
		LoginActivity login = started(LoginActivity.class, R.id.login);
		// An empty account is checked before an empty password, both with toasts; refusals from
		// the server come as dialogs.
		login.findViewById(R.id.login).performClick();
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.mail, DEMO);
		login.findViewById(R.id.login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.password, "12345");
		login.findViewById(R.id.login).performClick();
		waitFor("refused", () -> "密码错误".equals(message()));
		// The wrong password stays typed while the mail changes, so this refusal is about the
		// unknown account.
		type(login, R.id.mail, "nobody@shop.example");
		login.findViewById(R.id.login).performClick();
		waitFor("refused", () -> "账号不存在".equals(message()));
		assertFalse(login.isFinishing());
		assertFalse(LoginUitls.checkLogin(app));
		assertFalse(shop.state().users.get(DEMO).loggedIn);
	}

	@Test
	public void registerRefusesBadMailEmptyNameAndTakenAccount() {
		// demo@shop fails the mail check before any request, with a toast.
		RegisterActivity reg = register("demo@shop", "secret", "x");
		assertEquals("请填写正确的邮箱作为您的帐号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.mail, "ab@shop.example");
		type(reg, R.id.name, "");
		reg.findViewById(R.id.regist).performClick();
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.mail, DEMO);
		type(reg, R.id.name, "x");
		reg.findViewById(R.id.regist).performClick();
		waitFor("taken", () -> "该账号已注册".equals(message()));
		// The taken account keeps its password on the server, and the new mail was never created.
		assertEquals(MD5andKL.MD5("123456"), shop.state().users.get(DEMO).pwd);
		assertNull(shop.state().users.get("ab@shop.example"));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void feedbackMustBeFiveTo249Characters() {
		meTab();
		Activity page = tap(R.id.jianyi, JianYiActivity.class);
		String err = page.getString(R.string.infoerr);
		// Lengths 0, 4 and 250 each get the infoerr message; a 249-character text is then sent.
		for (String words : new String[] { "", "1234", new String(new char[250]).replace('\0', '好') }) {
			type(page, R.id.words, words);
			page.findViewById(R.id.send1).performClick();
			assertEquals(err, message());
		}
		type(page, R.id.words, new String(new char[249]).replace('\0', '好'));
		page.findViewById(R.id.send1).performClick();
		waitFor("sent", () -> shop.state().feedback.size() == 1);
	}

	@Test
	public void passwordsMustMatchAndHaveFiveCharacters() {
		login(DEMO, "123456");
		tap(R.id.headview, SetActivity.class);
		Activity page = tap(R.id.passview, ChangePasswordActivity.class);
		type(page, R.id.oldpass, "123456");
		type(page, R.id.password1, "abcde");
		// Mismatched entries get passdiff, then 4 matching characters get passlenght.
		type(page, R.id.password2, "abcdf");
		page.findViewById(R.id.setbutton).performClick();
		assertEquals(page.getString(R.string.passdiff), message());
		type(page, R.id.password1, "abcd");
		type(page, R.id.password2, "abcd");
		page.findViewById(R.id.setbutton).performClick();
		assertEquals(page.getString(R.string.passlenght), message());
		// the entries are compared as typed, the text that is stored: a trailing space differs
		type(page, R.id.password1, "654321");
		type(page, R.id.password2, "654321 ");
		page.findViewById(R.id.setbutton).performClick();
		assertEquals(page.getString(R.string.passdiff), message());
		idle();
		// None of the refused attempts changed the stored pay password.
		assertEquals(MD5andKL.MD5("123456"), shop.state().users.get(DEMO).payPwd);
	}

	@Test
	public void profileWithAnEmptyAttributeIsNotSaved() {
		login("lily@shop.example", "654321");
		tap(R.id.headview, SetActivity.class);
		Activity att = tap(R.id.personatt, PersonInfoActivity.class);
		ListView rows = (ListView) att.findViewById(R.id.listview);
		waitFor("attributes", () -> rows.getChildCount() == 3);
		// Saving is refused on the device with setattfrist, and hair stays unset on the server.
		att.findViewById(R.id.nextbutton).performClick();
		assertEquals(att.getString(R.string.setattfrist), message());
		idle();
		assertNull(shop.state().users.get("lily@shop.example").attrs.get("hair"));
	}

	// ---- helpers ----

	void meTab() {
		// guanyu on the main view opens the me tab page; loaded waits until its loading view is
		// gone.
		launch();
		app.findViewById(R.id.guanyu).performClick();
		loaded(PersonInfoActtivity.class);
	}

	/**
	 * Returns only after the login page finished and the me tab shows the account's name as the
	 * shop state holds it.
	 */
	void login(String mail, String password) {
		meTab();
		LoginActivity login = started(LoginActivity.class, R.id.login);
		type(login, R.id.mail, mail);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		waitFor("login", () -> login.isFinishing());
		loadedName(shop.state().name(mail));
	}

	RegisterActivity register(String mail, String password, String name) {
		meTab();
		LoginActivity login = started(LoginActivity.class, R.id.login);
		// noaccount starts RegisterActivity as a separate activity, built here from that intent.
		login.findViewById(R.id.noaccount).performClick();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, nextStarted()).setup().get();
		type(reg, R.id.mail, mail);
		type(reg, R.id.password, password);
		type(reg, R.id.name, name);
		// Returns without waiting: callers check the toast, dialog or finishing that follows.
		reg.findViewById(R.id.regist).performClick();
		return reg;
	}

	void loadedName(String name) {
		loaded(PersonInfoActtivity.class);
		waitFor(name, () -> shown().contains(name));
	}

	/** Taps the view (of the page on top) and builds the full-screen activity it starts. */
	<T extends Activity> T started(Class<T> cls, int tap) {
		// Fails if the tap starts any other activity than cls.
		top().findViewById(tap).performClick();
		Intent i = nextStarted();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static Intent nextStarted() {
		// Takes the next started intent off the queue, so each call sees a later one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the view of the page on top and waits for the page it pushes into the tab. */
	Activity tap(int id, Class<?> screen) {
		top().findViewById(id).performClick();
		return loaded(screen);
	}

	Activity loaded(Class<?> screen) {
		// A page counts as loaded when it is on top and has no loading view or one that isn't
		// visible.
		waitFor(screen.getSimpleName(), () -> screen.isInstance(top()) && (top().findViewById(R.id.loading) == null
				|| top().findViewById(R.id.loading).getVisibility() != View.VISIBLE));
		return top();
	}

	List<String> shown() {
		// Collects the texts of the top activity's window.
		return texts(top().getWindow().getDecorView());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// There is no isShowing check, so the latest dialog's message is returned even after it
		// was dismissed.
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	static void ok() {
		// Taps the positive button of the latest dialog and lets the work it starts run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Depth-first search in child order for a TextView with exactly that text, or null.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** A small picture written where a picker would leave it. */
	static Uri picture() throws Exception {
		// A 40 × 40 PNG in the app's cache dir, returned as a file Uri.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	/** Answers the page's picker request as the device's picker does: RESULT_OK with the Uri. */
	void pick(String action, Uri uri) {
		// Takes the page's pending start-for-result request and answers it with that request's own
		// code.
		ShadowActivity.IntentForResult request = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(action, request.intent.getAction());
		result(top(), request.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	void changePassword(Activity page, String old, String password) {
		type(page, R.id.oldpass, old);
		type(page, R.id.password1, password);
		type(page, R.id.password2, password);
		page.findViewById(R.id.setbutton).performClick();
		// The answer has come when the loading view is hidden and a dialog exists.
		waitFor("answer", () -> page.findViewById(R.id.loading).getVisibility() != View.VISIBLE && message() != null);
	}

	void fav(String user, String pdtId) {
		State.Fav f = new State.Fav();
		f.pdtId = pdtId;
		// minPrice is kept as a string in the shop state.
		f.minPrice = "1000";
		shop.state().user(user).favs.add(f);
	}

	/** An order of the user whose one line has been delivered and not commented yet. */
	State.Order delivered(String user, String pdtId) {
		State.Order od = new State.Order();
		// next gives fresh ids for the cart and the order line.
		od.cartId = shop.state().next("cart");
		od.dev = user;
		od.siteId = "1";
		od.siteName = "美妆商城";
		od.tradeType = "2";
		od.shipDistrict = "北京 北京市 朝阳区";
		State.Line l = new State.Line();
		l.orderId = shop.state().next("o");
		l.pdtId = pdtId;
		l.pdtName = "碧泉净透控油洁面啫喱 150ml";
		l.count = 1;
		l.price = 69;
		od.lines.add(l);
		// deliver runs before the order is added, so the app sees it delivered on its first
		// request.
		od.deliver();
		shop.state().orders.add(od);
		return od;
	}
}
