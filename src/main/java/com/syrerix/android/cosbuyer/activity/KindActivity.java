/*
 * Gives list pages a shared base. It binds a loading panel, a list view, a message text and a
 * right-hand title button from the list_search layout, and it wires the left button to close the
 * current page. Subclasses call showLoading and showLoadingClose around their loads, and showItem
 * or hideItem to toggle the right button.
 */
package com.syrerix.android.cosbuyer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

public class KindActivity extends BaseActivity {
    int type = 1;
    protected LinearLayout loading = null;
    protected ListView list = null;
    protected TextView text = null;
    protected Button rightitem = null;
    protected Button leftButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_search);
        loading = (LinearLayout) findViewById(R.id.loading);
        list = (ListView) findViewById(R.id.listview);
        text = (TextView) findViewById(R.id.mes);
        rightitem = (Button) findViewById(R.id.righritem);
        leftButton = (Button) findViewById(R.id.leftbutton);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the page through ActivityUtils using the page tracked by
                // ActivityUtils.state.
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void showLoadingClose() {
        Log.i("test", "showLoadingClose");
        // Hiding the panel also makes the list visible, while showLoading leaves the list's
        // visibility as it was.
        loading.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    protected void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    protected void showItem() {
        rightitem.setVisibility(View.VISIBLE);
    }

    protected void hideItem() {
        rightitem.setVisibility(View.GONE);
    }
}
