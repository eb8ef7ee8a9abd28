package com.syrerix.android.cosbuyer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.PersonAttiItemValue;
import com.syrerix.android.cosbuyer.datamodle.Standards;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The two choosers started for a result return the tapped row: MoreSizeActivity its "pdtId",
 * PersonAttChooseActivity the value itself as "result".
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseResultTest {

	@Test
	public void moreSizeReturnsTheChosenSpec() throws Exception {
		ArrayList<Standards> specs = new ArrayList<Standards>();
		specs.add(new Standards(new JSONObject("{\"pdtId\":\"p1\",\"pdtName\":\"A\",\"pdtSize\":\"50ml\"}")));
		specs.add(new Standards(new JSONObject("{\"pdtId\":\"p2\",\"pdtName\":\"A\",\"pdtSize\":\"100ml\"}")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreSizeActivity.class)
				.putExtra("pdtId", "p1").putExtra("sdandarsList", specs);
		MoreSizeActivity activity = Robolectric.buildActivity(MoreSizeActivity.class, intent).setup().get();

		((ListView) activity.findViewById(R.id.listview)).performItemClick(null, 1, 1);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("p2", shadowOf(activity).getResultIntent().getStringExtra("pdtId"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void personAttChooseReturnsTheChosenValue() throws Exception {
		ArrayList<PersonAttiItemValue> values = new ArrayList<PersonAttiItemValue>();
		values.add(new PersonAttiItemValue(new JSONObject("{\"key\":\"1\",\"value\":\"干性\"}")));
		values.add(new PersonAttiItemValue(new JSONObject("{\"key\":\"2\",\"value\":\"油性\"}")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonAttChooseActivity.class)
				.putExtra("list", values);
		PersonAttChooseActivity activity = Robolectric.buildActivity(PersonAttChooseActivity.class, intent)
				.setup().get();

		((ListView) activity.findViewById(R.id.listview)).performItemClick(null, 1, 1);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		PersonAttiItemValue result = (PersonAttiItemValue) shadowOf(activity).getResultIntent()
				.getSerializableExtra("result");
		assertEquals("2", result.key);
		assertTrue(activity.isFinishing());
	}
}
