/*
 * Hosts a three-tab search screen inside an ActivityGroup. A ViewPager holds the decor view of an
 * embedded BrandAllActivity, a category view and an effect view, and three radio buttons mirror
 * the pager. Checking a radio moves the pager and selecting a page checks its radio, so both paths
 * reach the same listener, which records an analytics event and fills the category or effect view
 * the first time it appears. A broadcast receiver for keyword and barcode actions is registered in
 * onCreate and removed in onDestroy, and the back key asks for confirmation before uploading the
 * operation log and ending the process.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.broadcast.SearchBroadCast;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.listener.AleterListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.util.SysAppUitls;
import com.syrerix.android.cosbuyer.views.BigKindView;
import com.syrerix.android.cosbuyer.views.EffView;

import java.util.ArrayList;
import java.util.List;

public class KindBrandActivity extends ActivityGroup {

    private ViewPager content = null;
    RadioButton left = null;
    RadioButton middle = null;
    RadioButton right = null;
    View brandView = null;
    private BigKindView bigKindView = null;
    private EffView effView = null;
    Button button = null;
    /**
     * These flags are set after the first setShow call on each view, so each view is filled at
     * most once however often its tab is revisited.
     */
    boolean kindToutch = false;
    boolean effTouch = false;
    String[] menuArr = { "按品牌", "按分类", "按功效" };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.search_page);
        // TCAgent is initialised here, before any of the listeners below can send events.
        TCAgent.init(this);
        // This must come before the listeners are set, because button and the radio fields stay
        // null until initViews binds them.
        initViews();
        registerBoradcastReceiver();
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KindBrandActivity.this, WordsSearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Opens the keyword search page through ActivityUtils, passing the target class
                // name and the current ActivityUtils.state.
                ActivityUtils.startActivity(KindBrandActivity.this, intent, WordsSearchActivity.class.getName(),
                        ActivityUtils.state);
            }
        });
        // The local activity manager runs BrandAllActivity under the id "Module2", and that
        // activity's decor view becomes page 0 of the pager.
        brandView = getLocalActivityManager()
                .startActivity(
                        "Module2",
                        new Intent(this, BrandAllActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();

        bigKindView = BigKindView.inflate(this, R.layout.bigkind_view);
        effView = EffView.inflate(this, R.layout.eff_view);
        // The order of this list fixes the page indexes: 0 is brand, 1 is category and 2 is
        // effect. The radio listeners and onPageSelected both rely on these indexes.
        List<View> list = new ArrayList<View>();
        list.add(brandView);
        list.add(bigKindView);
        list.add(effView);
        MyPagerAdapter adapter = new MyPagerAdapter(list);
        content.setAdapter(adapter);
        content.setOnPageChangeListener(new MyOnPageChangeListener());
        left.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {

                if (isChecked) {
                    // The event is sent to TCAgent and also added to OptLog, which is later
                    // uploaded on exit.
                    TCAgent.onEvent(KindBrandActivity.this, EventCode.EVENT_SEARCH_BRAND);
                    OptLog.addEventLog(EventCode.EVENT_SEARCH_BRAND, "");
                    content.setCurrentItem(0);
                    // When the button becomes unchecked, the else branch gives it the unselected
                    // colour.
                    setButtonColor(buttonView, true);
                } else
                    setButtonColor(buttonView, false);

            }
        });
        middle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    TCAgent.onEvent(KindBrandActivity.this, EventCode.EVENT_SEARCH_KINF);
                    OptLog.addEventLog(EventCode.EVENT_SEARCH_KINF, "");
                    content.setCurrentItem(1);
                    // Here is a swipe to page 1 traced through the code. onPageSelected(1) checks
                    // middle and this listener runs. setCurrentItem(1) targets the page already
                    // shown, setShow runs and kindToutch becomes true, so the later check in
                    // onPageSelected skips a second call.
                    if (!kindToutch)
                        bigKindView.setShow(KindBrandActivity.this);
                    kindToutch = true;
                    setButtonColor(buttonView, true);
                } else
                    setButtonColor(buttonView, false);

            }
        });
        right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    // The effect tab reports the same event code as the category tab.
                    TCAgent.onEvent(KindBrandActivity.this, EventCode.EVENT_SEARCH_KINF);
                    OptLog.addEventLog(EventCode.EVENT_SEARCH_KINF, "");
                    content.setCurrentItem(2);
                    if (!effTouch)
                        effView.setShow(KindBrandActivity.this);
                    effTouch = true;
                    setButtonColor(buttonView, true);
                } else
                    setButtonColor(buttonView, false);

            }
        });

    }

    private void initViews() {
        button = (Button) findViewById(R.id.righritem);
        content = (ViewPager) findViewById(R.id.content);
        left = (RadioButton) findViewById(R.id.left);
        middle = (RadioButton) findViewById(R.id.middle);
        right = (RadioButton) findViewById(R.id.right);
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        // The receiver handles both the keyword and the barcode action and is constructed with
        // this activity.
        myIntentFilter.addAction("com.syrerix.android.buyer.keyword");
        myIntentFilter.addAction("com.syrerix.android.buyer.barcode");
        // 注册广播
        searchCast = new SearchBroadCast(this);
        registerReceiver(searchCast, myIntentFilter);
    }

    SearchBroadCast searchCast = null;

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // This pairs with the registration in registerBoradcastReceiver, so the receiver is not
        // left registered past this activity.
        unregisterReceiver(searchCast);
    }

    /**
     * Opens GoodsInfoActivity with the barcode as its pdtId and from = 1 as extras.
     */
    public void startGoodsInfoActivity(String barcode) {
        Log.i("aaa", "bar : " + barcode);
        Intent intent = new Intent(this, GoodsInfoActivity.class);
        intent.putExtra("pdtId", barcode);
        intent.putExtra("from", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityUtils.startActivity(this, intent, GoodsInfoActivity.class.getName(), ActivityUtils.state);

    }

    /**
     * Builds a two-button dialog from string resource ids. A null listener is allowed, and then
     * either button only dismisses the dialog.
     */
    protected void showAlert(int mes, int title, final AleterListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //把资源文件的内容设置进提示框中
        builder.setMessage(mes);
        builder.setTitle(title);

        //设置提示框中的确定按钮监听
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onOK();
                    }
                });
        builder.setNegativeButton(R.string.cancle,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null)
                            listener.onCancle();
                    }
                });
        builder.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                Log.i("back", "on key toutch");
                // Only the back key opens the exit prompt, and the event is still passed to
                // super.onKeyDown after the dialog is shown.
                showAlert(R.string.exit, R.string.exittitel, new AleterListener()
                {

                    @Override
                    public void onOK()
                    {
                        // upload the operation log before exiting
                        if (SysAppUitls.isNetworkAvailable(KindBrandActivity.this))
                        {
                            // The service is addressed by an action string, and it receives the
                            // collected operation log and the device id as extras.
                            Intent intent = new Intent("com.syrerix.android.cosbuyer.service.LogService");
                            intent.putExtra("log", OptLog.getResult());
                            intent.putExtra("deviceId", AppInfo.deviceId);
                            startService(intent);
                        }
                        // onDestroy is called directly so the receiver is unregistered before
                        // System.exit(0) ends the process without the normal lifecycle.
                        KindBrandActivity.this.onDestroy();
                        System.exit(0);
                    }

                    @Override
                    public void onCancle()
                    {
                    }
                });
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adapts a fixed list of views. Each view object also serves as its page key, which is why
     * isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> mListViews;

        public MyPagerAdapter(List<View> listView) {
            mListViews = listView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) mListViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        /**
         * Returning null means the adapter saves no state, which matches the empty restoreState.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    /**
     * Keeps the radio buttons in step with swipes. Because setChecked triggers the radio
     * listeners, a swipe also logs the tab event and fills a view on its first visit.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        int index = 0;

        public MyOnPageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int index) {
            switch (index) {
            case 0:
                left.setChecked(true);
                break;
            case 1:
                middle.setChecked(true);
                if (!kindToutch)
                    bigKindView.setShow(KindBrandActivity.this);
                kindToutch = true;
                break;
            case 2:
                right.setChecked(true);
                if (!effTouch)
                    effView.setShow(KindBrandActivity.this);
                effTouch = true;
                break;
            default:
                break;
            }
        }
    }

    /**
     * Passing true gives the checked tab white text, and false gives it the asktab colour.
     */
    private void setButtonColor(CompoundButton button, boolean c) {
        if (c) {
            button.setTextColor(getResources().getColor(R.color.white));
        } else
            button.setTextColor(getResources().getColor(R.color.asktab));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The onPause and onResume calls to TCAgent bracket the time this screen is in the
        // foreground.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
}
