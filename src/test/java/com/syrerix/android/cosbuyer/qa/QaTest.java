/*
 * Drives the Q&A screens from the app's start and checks both what they show and what shop.state()
 * holds afterwards. Each test seeds questions or replies in the shop state and saves a sign-in the
 * app reads back when it starts. It then opens the Q&A tab and taps, pulls or types through the
 * pages. Helpers read question rows straight from the list adapter and build each activity the app
 * asks to start from the recorded intent. They hand results back through the tab group. Loads
 * finish later than the taps that start them, so each check polls with waitFor until the list or
 * screen reaches the expected state.
 */
package com.syrerix.android.cosbuyer.qa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.AppTest;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.AskActivity;
import com.syrerix.android.cosbuyer.activity.PersonAttChooseActivity;
import com.syrerix.android.cosbuyer.activity.PersonInfoActivity;
import com.syrerix.android.cosbuyer.activity.QActivity;
import com.syrerix.android.cosbuyer.activity.QDetailActivity;
import com.syrerix.android.cosbuyer.activity.QKingActivity;
import com.syrerix.android.cosbuyer.datamodle.Login;
import com.syrerix.android.cosbuyer.datamodle.QItem;
import com.syrerix.android.cosbuyer.datamodle.QKindData;
import com.syrerix.android.cosbuyer.datamodle.QRpleyItem;
import com.syrerix.android.cosbuyer.adapter.QDetailAdapter;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.LoginUitls;
import com.syrerix.android.cosbuyer.util.ShareprefrencesUitls;
import com.syrerix.android.cosbuyer.views.PicView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import shop.State;

/** Questions and answers from the Q&A tab of the app's start. */
public class QaTest extends AppTest {
	/**
	 * Keys into shop.state().users and the authors of seeded questions and replies; signedIn reads
	 * the user's name, password and attributes from that table, so each must already exist there.
	 */
	static final String LILY = "lily@shop.example", DEMO = "demo@shop.example", EXPERT = "expert@shop.example";

	/**
	 * The three questions already in the state plus the ten seeded here make 13: the first load
	 * shows 10, and the footer tap adds the other 3. A pull after a newer question reloads just
	 * the first page of 10 with it on top. The hot, my-questions and my-answers tabs then each
	 * show the question the assertions name.
	 */
	@Test
	public void browseLatestMoreRefreshHotAndMine() throws Exception {
		// Timestamps run 0, 1000, …, 9000 ms, older than the question asked below at the current
		// time, which is why that one is row 0 after the refresh.
		for (int i = 0; i < 10; i++) shop.state().ask(shop.server.data, EXPERT, "口红第" + i + "支怎么选？", 1000L * i);
		signedIn(DEMO);
		final ListView list = qaTab();
		assertEquals(10, rows(list).size());
		tail(list).performClick();
		waitFor("more", () -> rows(list).size() == 13);
		shop.state().ask(shop.server.data, LILY, "眼霜什么时候用？", System.currentTimeMillis());
		pull(list);
		waitFor("refresh", () -> rows(list).size() == 10 && rows(list).get(0).content.equals("眼霜什么时候用？"));
		tab(R.id.hot);
		assertEquals("混合性皮肤夏天用什么面霜比较好？", rows(list).get(0).content);
		tab(R.id.myask);
		assertEquals("新手化妆，粉底液怎么选色号？", only(list).content);
		tab(R.id.myaunser);
		assertEquals("混合性皮肤夏天用什么面霜比较好？", only(list).content);
	}

	/**
	 * Filtering by kind from the title dialog and from QKingActivity; the receivers registered
	 * before the tab opens are compared at the end with those left after destroy, so these screens
	 * must leave registered receivers as they found them.
	 */
	@Test
	public void pickCategoryFromTheDialogAndFromQKingActivity() throws Exception {
		List<BroadcastReceiver> held = receivers();
		final ListView list = qaTab();
		top().findViewById(R.id.leftitem).performClick();
		Dialog kinds = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) kinds.findViewById(R.id.content_list);
		assertEquals("[问答首页, 护肤, 彩妆, 香水, 其他]", names(choices).toString());
		// Index 3 of the five dialog names is 香水, which holds exactly one question; the allbutton
		// is hidden while a kind is chosen.
		shadowOf(choices).performItemClick(3);
		waitFor("perfume", () -> rows(list).size() == 1);
		assertEquals("淡香水和香精有什么区别？", only(list).content);
		assertEquals(View.GONE, top().findViewById(R.id.allbutton).getVisibility());
		top().findViewById(R.id.leftitem).performClick();
		// Index 0 is the home entry, which goes back to the unfiltered newest list of 3 questions
		// and shows the allbutton again.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(0);
		waitFor("back to the newest", () -> rows(list).size() == 3);
		assertEquals(View.VISIBLE, top().findViewById(R.id.allbutton).getVisibility());
		// QKingActivity, which nothing in the app starts, by its intent in the same tab
		ActivityUtils.startActivity(top(), new Intent(app, QKingActivity.class), QKingActivity.class.getName(), 2);
		final ListView kindList = (ListView) top().findViewById(R.id.listview);
		waitFor("kinds", () -> kindList.getAdapter() != null);
		assertEquals("[护肤, 彩妆, 香水, 其他]", names(kindList).toString());
		// QKingActivity lists no home entry, so its index 1 is 彩妆, not the 护肤 that index 1 means
		// in the dialog.
		shadowOf(kindList).performItemClick(1);
		// Choosing a kind here returns to AskActivity with that kind applied, so both conditions
		// are awaited together.
		waitFor("make-up", () -> top() instanceof AskActivity && rows(list).size() == 1);
		assertEquals("新手化妆，粉底液怎么选色号？", only(list).content);
		assertEquals(held, receiversAfterDestroy(app));
	}

	/**
	 * LILY has fewer than three attributes, so the ask button leads through PersonInfoActivity
	 * first; the attribute choice is stored on the server before the question form opens.
	 */
	@Test
	public void askWithPictureThroughProfileFirst() throws Exception {
		signedIn(LILY);
		final ListView list = qaTab();
		top().findViewById(R.id.righritem).performClick();
		final PersonInfoActivity profile = (PersonInfoActivity) page(PersonInfoActivity.class);
		final ListView atts = (ListView) profile.findViewById(R.id.listview);
		waitFor("attributes", () -> atts.getAdapter() != null);
		shadowOf(atts).performItemClick(2);
		PersonAttChooseActivity choose = Robolectric.buildActivity(PersonAttChooseActivity.class, started(PersonAttChooseActivity.class)).setup().get();
		shadowOf((ListView) choose.findViewById(R.id.listview)).performItemClick(2);
		// The profile page asked with request 0; the chosen row at position 2 ends up stored as
		// hair "3" in the next check.
		answer(profile, 0, shadowOf(choose).getResultIntent());
		profile.findViewById(R.id.nextbutton).performClick();
		final QActivity ask = (QActivity) page(QActivity.class);
		assertEquals("3", shop.state().users.get(LILY).attrs.get("hair"));
		ask.findViewById(R.id.choosepic).performClick();
		// The picture pick is an implicit intent with no component, so started(null) skips the
		// class check and only its action is compared.
		assertEquals(Intent.ACTION_GET_CONTENT, started(null).getAction());
		// Request 1 is the picture pick; the returned file Uri makes the form show a preview.
		answer(ask, 1, new Intent().setData(picture()));
		assertEquals(View.VISIBLE, ask.findViewById(R.id.imageView).getVisibility());
		((EditText) ask.findViewById(R.id.mywords)).setText("痘痘肌用什么洁面？");
		ask.findViewById(R.id.righritem).performClick();
		// Sending ends in an AlertDialog; its positive button returns to the refreshed list.
		waitFor("sent", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("list again", () -> top() instanceof AskActivity && rows(list).get(0).content.equals("痘痘肌用什么洁面？"));
		State.Question q = shop.state().questions.get(0);
		assertEquals(LILY, q.dev);
		// The uploaded file is kept under the last path segment of imgUrl, so that name must be a
		// key of the state's files.
		assertTrue(q.imgUrl, shop.state().files.containsKey(q.imgUrl.substring(q.imgUrl.lastIndexOf('/') + 1)));
	}

	/**
	 * The type button opens the emoticon pager; emoticons 0 and 1 around the typed text are sent
	 * as bracketed tags, giving the stored reply the exact string asserted.
	 */
	@Test
	public void readAndReplyWithEmoticons() throws Exception {
		signedIn(EXPERT);
		final ListView list = qaTab();
		final QDetailActivity detail = open(list, "淡香水和香精有什么区别？");
		assertTrue(texts(detail.getWindow().getDecorView()).contains("淡香水和香精有什么区别？"));
		detail.findViewById(R.id.type).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.picview).getVisibility());
		emoticon(detail, 0);
		((EditText) detail.findViewById(R.id.editText1)).append("香精更浓");
		emoticon(detail, 1);
		detail.findViewById(R.id.send).performClick();
		waitFor("reply", () -> replies(detail).size() == 1);
		ListView shown = (ListView) detail.findViewById(R.id.listview);
		// The reply row is not among the laid-out children until the list scrolls to it and a
		// frame runs, and texts reads only laid-out children.
		shown.setSelection(2);
		frame();
		assertTrue(texts(shown).toString(), texts(shown).containsAll(Arrays.asList("小美顾问", "[微笑]香精更浓[大笑]")));
		State.Question q = shop.state().questions.get(0);
		assertEquals("[微笑]香精更浓[大笑]", q.replies.get(0).content);
		// A reply from someone else marks the question with one unread reply for its owner.
		assertEquals(1, q.unread);
		detail.findViewById(R.id.leftitem).performClick();
		tab(R.id.myaunser);
		// The expert's answers now include this question, first of the three rows.
		assertEquals(3, rows(list).size());
		assertEquals("淡香水和香精有什么区别？", rows(list).get(0).content);
	}

	/**
	 * The liked count and pressed background appear at once; the server's record of the tip is
	 * awaited separately, since it arrives later.
	 */
	@Test
	public void likeAReplyWithAutoShare() throws Exception {
		signedIn(LILY);
		// the auto-share a Sina account turns on in SetActivity; it posts to Sina's web API, which
		// the test JVM does not reach, and the app ignores the failure
		ShareprefrencesUitls.savedata(RuntimeEnvironment.getApplication(), "zan", "sina");
		QDetailActivity detail = open(qaTab(), "混合性皮肤夏天用什么面霜比较好？");
		// like() runs a frame before finding the button, so the same row is fetched again after
		// each click.
		like(detail).performClick();
		frame();
		assertEquals("1", like(detail).getText().toString());
		assertEquals(R.drawable.good_h, shadowOf(like(detail).getBackground()).getCreatedFromResId());
		waitFor("tip", () -> shop.state().questions.get(2).replies.get(0).tippers.contains(LILY));
	}

	/**
	 * A reply seeded before launch raises the Q&A badge to 1 at start. The perfume row of the kind
	 * dialog also shows 1. Opening the question hides the badge at once, clears unread on the
	 * server, and the row's count is 0 after going back.
	 */
	@Test
	public void unreadBadgeClearedOnceRead() throws Exception {
		final State st = shop.state();
		st.reply(st.questions.get(0), EXPERT, "香精浓度更高，留香更久。", "", System.currentTimeMillis());
		signedIn(LILY);
		launch();
		waitFor("badge", () -> app.findViewById(R.id.qnumview).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) app.findViewById(R.id.qnum)).getText().toString());
		final ListView list = qaTab();
		top().findViewById(R.id.leftitem).performClick();
		Dialog kinds = ShadowDialog.getLatestDialog();
		ListView choices = (ListView) kinds.findViewById(R.id.content_list);
		// Position 3 of the dialog adapter is 香水; its row view shows the kind name followed by its
		// unread count.
		assertEquals("[香水, 1]", texts(choices.getAdapter().getView(3, null, choices)).toString());
		// Cancelling closes the dialog without choosing a kind, so the list keeps its current
		// filter.
		kinds.cancel();
		tab(R.id.myask);
		QDetailActivity detail = open(list, "淡香水和香精有什么区别？");
		assertEquals(View.GONE, app.findViewById(R.id.qnumview).getVisibility());
		waitFor("read", () -> st.questions.get(0).unread == 0);
		detail.findViewById(R.id.leftitem).performClick();
		waitFor("row", () -> rows(list).get(0).unReadReplyCount == 0);
	}

	/** Rule: each user counts once per reply, however often and in however many visits they tap. */
	@Test
	public void replyLikedTwiceCountsOnce() throws Exception {
		signedIn(LILY);
		ListView list = qaTab();
		QDetailActivity detail = open(list, "混合性皮肤夏天用什么面霜比较好？");
		// Two taps within one visit.
		like(detail).performClick();
		frame();
		like(detail).performClick();
		frame();
		assertEquals("1", like(detail).getText().toString());
		detail.findViewById(R.id.leftitem).performClick();
		// A new detail screen is built for the second visit; it must show the stored count of 1
		// rather than reset it.
		detail = open(list, "混合性皮肤夏天用什么面霜比较好？");
		assertEquals("1", like(detail).getText().toString());
		like(detail).performClick();
		frame();
		assertEquals("1", like(detail).getText().toString());
		// The server keeps one tipper for the reply after all three taps.
		assertEquals(1, shop.state().questions.get(2).replies.get(0).tippers.size());
	}

	/** Rule: a blank question is refused before sending (profile complete: straight to QActivity); so is a blank reply. */
	@Test
	public void blankQuestionAndBlankReplyAreRefused() throws Exception {
		signedIn(DEMO);
		ListView list = qaTab();
		top().findViewById(R.id.righritem).performClick();
		QActivity ask = (QActivity) page(QActivity.class);
		((EditText) ask.findViewById(R.id.mywords)).setText("   ");
		ask.findViewById(R.id.righritem).performClick();
		idle();
		assertEquals("请输入问题内容", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals(3, shop.state().questions.size());
		ask.findViewById(R.id.leftbutton).performClick();
		QDetailActivity detail = open(list, "淡香水和香精有什么区别？");
		((EditText) detail.findViewById(R.id.editText1)).setText("  ");
		detail.findViewById(R.id.send).performClick();
		idle();
		assertEquals(0, replies(detail).size());
		assertEquals(0, shop.state().questions.get(0).replies.size());
	}

	// ---- helpers

	/** Lets the screen draw a frame (lays out lists whose rows changed). */
	static void frame() {
		// Runs the main-looper tasks due within 100 ms of Robolectric's clock, which includes
		// pending layout passes.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	/** A sign-in kept from an earlier start (the app reads it back when it starts). */
	void signedIn(String mail) {
		State.User u = shop.state().users.get(mail);
		Login l = new Login(u.name, mail, "", u.pwd, "", mail, mail);
		// "0" marks a complete profile, exactly three attributes, which sends ask straight to
		// QActivity (DEMO); any other count gives "1", which routes through PersonInfoActivity
		// first (LILY).
		l.isCompleteInfo = u.attrs.size() == 3 ? "0" : "1";
		LoginUitls.login(RuntimeEnvironment.getApplication(), l);
	}

	/** Starts the app if needed, taps the Q&A tab and waits for the newest questions. */
	ListView qaTab() {
		// Tests that launched already (unreadBadgeClearedOnceRead) keep their running app instead
		// of starting a second one.
		if (app == null) launch();
		app.findViewById(R.id.shoucang).performClick();
		waitFor("Q&A", () -> top() instanceof AskActivity);
		final ListView list = (ListView) top().findViewById(R.id.listview);
		// Rows can be present while a load still runs, so both the rows and a hidden loading
		// indicator are required before the list counts as loaded.
		waitFor("questions", () -> rows(list).size() > 0 && top().findViewById(R.id.loading).getVisibility() == View.GONE);
		return list;
	}

	/**
	 * Keeps only QItem entries, so header and footer items of the adapter are skipped; with no
	 * adapter yet it returns an empty list, which lets waitFor poll before the first load.
	 */
	static List<QItem> rows(ListView list) {
		List<QItem> out = new ArrayList<QItem>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof QItem) out.add((QItem) list.getAdapter().getItem(i));
		return out;
	}

	static QItem only(ListView list) {
		assertEquals(1, rows(list).size());
		return rows(list).get(0);
	}

	/**
	 * Every adapter item is cast to QKindData, so a list holding anything else fails with a
	 * ClassCastException rather than an assertion.
	 */
	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.add(((QKindData) list.getAdapter().getItem(i)).name);
		return out;
	}

	/**
	 * Checking the tab's button starts that tab's load; the wait ends once the loading indicator
	 * is gone.
	 */
	void tab(int id) {
		((CompoundButton) top().findViewById(id)).setChecked(true);
		waitFor("tab", () -> top().findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	/** Drags the list down past the arming point and lets go. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp; y runs 0, 2, 400, 800 after the down event, and the
		// release is at 800, a drag of 800 px.
		int[] ys = {0, 2, 400, 800};
		for (int i = 0; i < ys.length; i++)
			list.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
	}

	/** Taps the row showing the question and builds the detail screen it starts. */
	QDetailActivity open(ListView list, String question) {
		List<QItem> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).content.equals(question)) list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list).performClick();
		Intent i = started(QDetailActivity.class);
		final QDetailActivity d = Robolectric.buildActivity(QDetailActivity.class, i).setup().get();
		final ListView replies = (ListView) d.findViewById(R.id.listview);
		// The adapter appears when the first load returns; idle() then runs what that load posted.
		waitFor("detail", () -> replies.getAdapter() != null);
		idle();
		return d;
	}

	static List<QRpleyItem> replies(QDetailActivity d) {
		// Reads the private adapter field by reflection; goodsList holds the replies even before
		// they are laid out as rows.
		QDetailAdapter a = ReflectionHelpers.getField(d, "adapter");
		return a.goodsList;
	}

	/** The like button of the first answer (a plain answer, without a product). */
	static Button like(QDetailActivity d) {
		ListView l = (ListView) d.findViewById(R.id.listview);
		// getChildAt counts only laid-out children, so a frame runs first; with the list at its
		// top, child 2 is the row the doc names.
		frame();
		return (Button) l.getChildAt(2).findViewById(R.id.good1);
	}

	static Intent started(Class<?> cls) {
		// Takes the next intent from Robolectric's queue of started activities, so each call
		// consumes one; a null class skips the component check.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (cls != null) assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	Activity page(final Class<?> cls) {
		waitFor(cls.getSimpleName(), () -> cls.isInstance(top()));
		return top();
	}

	/** Hands a result to a page of the tab group as the system does: to the group, for the page's id. */
	void answer(Activity page, int request, Intent data) {
		// Every result handed back this way is RESULT_OK.
		result(page, request, Activity.RESULT_OK, data);
	}

	/** A small picture on the device, as a gallery hands it out. */
	static Uri picture() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		// A 30 × 30 single-colour PNG in the cache directory, handed out as a file Uri.
		Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffcc3366);
		FileOutputStream out = new FileOutputStream(f);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	static void emoticon(QDetailActivity d, int index) {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) d.findViewById(R.id.picview);
		// Always the first pager page and its first row of emoticons; index picks the emoticon
		// within that row.
		PicView page = ((QDetailActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(0);
		ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.view)).getChildAt(0);
		row.getChildAt(index).performClick();
	}
}
