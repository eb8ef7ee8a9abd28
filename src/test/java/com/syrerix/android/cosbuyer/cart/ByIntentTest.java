/*
 * Builds the address-edit and pay-type screens straight from intents with Robolectric and checks
 * the results they set. The edit form is filled from the SendAddress passed with action 1. Saving
 * with an empty street is refused. After a new street and a four-step area pick, the edited
 * address comes back under "object" with its id, name and phone kept.
 */
package com.syrerix.android.cosbuyer.cart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.activity.PayTypeActivity;
import com.syrerix.android.cosbuyer.activity.SetAddressActivity;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Editing a saved address (SetAddressActivity) and the pay-type choice (PayTypeActivity), opened by their intents. */
public class ByIntentTest extends CartBase {

	@Test
	public void editedAddressWithPickedAreaIsReturned() {
		// These are the receivers held before the screen exists; they must match those left after
		// it is destroyed.
		List<BroadcastReceiver> held = receivers();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SetAddressActivity.class).putExtra("action", 1)
				.putExtra("object", new SendAddress("a1", "张丽", "望京SOHO 1号", "北京 北京市 朝阳区 望京街道", "13800000000"));
		SetAddressActivity edit = Robolectric.buildActivity(SetAddressActivity.class, in).setup().get();
		assertEquals("张丽", text(edit, R.id.setname));
		((EditText) edit.findViewById(R.id.setstreet)).setText("");
		// Tapping save with the street emptied shows the dialog instead of returning a result.
		edit.findViewById(R.id.righritem).performClick();
		assertEquals("请把信息填写完整", dialog());
		((EditText) edit.findViewById(R.id.setstreet)).setText("陆家嘴 8号");
		edit.findViewById(R.id.chooseArea).performClick();
		pickArea("上海", "上海市", "浦东新区", "陆家嘴街道");
		edit.findViewById(R.id.righritem).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		SendAddress saved = (SendAddress) shadowOf(edit).getResultIntent().getSerializableExtra("object");
		// The picked places are joined by single spaces into the area.
		assertEquals("a1|张丽|陆家嘴 8号|上海 上海市 浦东新区 陆家嘴街道|13800000000",
				saved.id + "|" + saved.name + "|" + saved.street + "|" + saved.area + "|" + saved.tel);
		assertEquals(held, receiversAfterDestroy(edit));
	}

	@Test
	public void payTypeMarksTheCurrentOneAndReturnsTheChoice() {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PayTypeActivity.class).putExtra("paytype", "在线支付");
		PayTypeActivity choose = Robolectric.buildActivity(PayTypeActivity.class, in).setup().get();
		// The passed 在线支付 marks the workday row as current.
		assertEquals(View.VISIBLE, choose.findViewById(R.id.imageworkday).getVisibility());
		assertEquals(View.GONE, choose.findViewById(R.id.imageweekend).getVisibility());
		choose.findViewById(R.id.weekend).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// Tapping the weekend row returns "0" inside a bundle under the same paytype key.
		assertEquals("0", shadowOf(choose).getResultIntent().getBundleExtra("paytype").getString("paytype"));
	}
}
