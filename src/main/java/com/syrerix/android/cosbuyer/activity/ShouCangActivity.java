/*
 * Shows the user's saved goods from the server and lets them delete entries through a second,
 * editable list. onCreate only finds views and starts InitialDataLoader. initView runs from that
 * task's onPostExecute, so the item, edit and back listeners and empView exist only after loading
 * finishes. Both adapters are built over the same shouCangList, and after a successful delete the
 * view adapter takes the edit adapter's goodsList. setBackRes switches between the empty-state
 * view and the list header based on the view adapter's count.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.ShouCangAdapter;
import com.syrerix.android.cosbuyer.adapter.ShouCangItemAdapter;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.datamodle.ShouCang;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.EventCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 收藏
 * 
 * 展示用户已经收藏的信息，如果用户收藏信息为空 页面展示空状态图
 * 
 */
public class ShouCangActivity extends BaseActivity {

    Button rightItem = null;

    Button leftButton = null;

    RelativeLayout mainView = null;

    LinearLayout empView = null;

    LinearLayout shoucangView = null;

    LinearLayout editView = null;

    ListView shoucangList = null;

    ListView editList = null;

    LinearLayout pushHead = null;

    ShouCangAdapter adapter = null;

    /**
     * Null until the first switch into edit mode, then rebuilt on each entry so it starts from the
     * current shouCangList.
     */
    ShouCangItemAdapter shouAdapter = null;

    /**
     * True while the editable list is shown; the right button acts on the old value before
     * flipping it.
     */
    boolean showedit = false;

    LinearLayout loading = null;

    InitialDataLoader loader = null;

    /**
     * Written by InitialDataLoader on its background thread and read by initView on the UI thread
     * once loading ends.
     */
    List<ShouCang> shouCangList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.shoucang_page);
        
        TCAgent.init(this);
        pushHead = (LinearLayout) this.findViewById(R.id.pushhead);
        mainView = (RelativeLayout) this.findViewById(R.id.mainView);
        rightItem = (Button) this.findViewById(R.id.righritem);
        shoucangView = (LinearLayout) this.findViewById(R.id.shoucanglistview);
        editView = (LinearLayout) this.findViewById(R.id.shoucangeditview);
        shoucangList = (ListView) this.findViewById(R.id.shoucanglist);
        editList = (ListView) this.findViewById(R.id.shoucangeditlist);
        loading = (LinearLayout) this.findViewById(R.id.shoucangloading);
        // Kept in a field so onDestroy can cancel it.
        loader = new InitialDataLoader();
        loader.execute();

    }

    private void initView() {
        empView = (LinearLayout) this.findViewById(R.id.emp);
        adapter = new ShouCangAdapter(shouCangList, this);
        shoucangList.setAdapter(adapter);
        shoucangList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                    long id) {
            	Log.i("test","onitemclick");
            	TCAgent.onEvent(ShouCangActivity.this, EventCode.EVENT_SEARCH_SHOWCANG_TO_INFO);
        		OptLog.addEventLog(EventCode.EVENT_SEARCH_SHOWCANG_TO_INFO, "");
                // Items whose isOffShelf is "y" still log both click events but open nothing.
                ShouCang info = adapter.getItem(pos);
                if (!info.isOffShelf.equals("y")) {
                    // The product id travels as the "pdtId" extra, and CLEAR_TOP is set before
                    // ActivityUtils.startActivity opens the detail page.
                    Intent intent = new Intent(ShouCangActivity.this,GoodsInfoActivity.class);
                    intent.putExtra("pdtId", info.pdtId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ActivityUtils.startActivity(ShouCangActivity.this, intent, GoodsInfoActivity.class.getName(), ActivityUtils.state);
                }
            }

        });
        rightItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving edit mode sends the deletions collected by shouAdapter as JSON. The
                // normal list comes back at once, before the server answers.
                if (showedit) {
                    JSONArray json = shouAdapter.getJSONDel();
                    new DelLoader().execute(json);
                    showEdit(false);
                } else {
                    if (shouAdapter != null) {
                        // The old edit adapter is released before a fresh one replaces it.
                        shouAdapter.onRelease();
                    }
                    shouAdapter = new ShouCangItemAdapter(shouCangList,ShouCangActivity.this);
                    editList.setAdapter(shouAdapter);

                    showEdit(true);
                }
                showedit = showedit ? false : true;
                // Uses the view adapter's count, which a pending delete has not changed yet.
                setBackRes(adapter.getCount());
            }
        });
        
        leftButton = (Button) this.findViewById(R.id.leftbutton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
            }
        });
        

    }

    private List<ShouCang> getGoodsList() {
        List<ShouCang> goodsInfoList = new ArrayList<ShouCang>();
        CosBuyerDB.getInstant(ShouCangActivity.this).getGoodInfo();
        return goodsInfoList;
    }

    /**
     * true shows the edit list and labels the button R.string.finish; false shows the normal list
     * and labels it R.string.bianji.
     */
    private void showEdit(boolean b) {
        if (b) {
            rightItem.setText(R.string.finish);
            shoucangView.setVisibility(View.GONE);
            editView.setVisibility(View.VISIBLE);
        } else {
            rightItem.setText(R.string.bianji);
            shoucangView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.GONE);
        }
    }

    private class DelLoader extends AsyncTask<JSONArray, Integer, String> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected String doInBackground(JSONArray... params) {
            // params[0] is the JSON array built by ShouCangItemAdapter.getJSONDel when leaving
            // edit mode.
            ParamBuilder param = UrlManage.getShouCangDel(params[0]);
            String result = new WebApi().getShouCangDel((param.getParamList()),
                    new RequestListener() {

                        @Override
                        public void onWeiboError(int reqId, String e) {
                            state = 3;

                        }

                        @Override
                        public void onIOException(int reqId, Exception e) {
                            state = 2;

                        }

                        @Override
                        public void onComplete(int reqId, String response) {
                            state = 1;

                        }
                    });

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            switch (state) {
            case 1:
                // Success is judged by the response text containing "su". Only then does the view
                // adapter take the edit adapter's goodsList, so the normal list drops the deleted
                // rows.
                if (result.contains("su")) {
                    adapter.goodsList = shouAdapter.goodsList;
                    adapter.notifyDataSetChanged();
                }
                break;
            // I/O failures and service errors show the same short "删除失败" toast and leave the list
            // unchanged.
            case 2:
            case 3:
                Toast.makeText(ShouCangActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                break;
            }

            // Runs for every state, so the loading view never stays visible after a delete.
            showLoadingClose();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);

    }

    public void showLoadingClose() {
        loading.setVisibility(View.GONE);
    }

    private class InitialDataLoader extends
            AsyncTask<String, Integer, List<ShouCang>> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<ShouCang> doInBackground(String... params) {
            ParamBuilder param = UrlManage.getShouCangData();
            // The callbacks here are empty and record no state, so onPostExecute proceeds the same
            // way whether or not the request failed.
            shouCangList = new WebApi().getShouCangData(
                    (param.getParamList()), new RequestListener() {

                        @Override
                        public void onWeiboError(int reqId, String e) {
                        }

                        @Override
                        public void onIOException(int reqId, Exception e) {
                        }

                        @Override
                        public void onComplete(int reqId, String response) {
                        }
                    });
            
            return shouCangList;
        }

        @Override
        protected void onPostExecute(List<ShouCang> result) {
            // Adapters and listeners are wired only now, after the data arrives. If onDestroy
            // cancels the task first, AsyncTask skips onPostExecute and none of this runs.
            initView();

            setBackRes(adapter.getCount());
            showLoadingClose();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    /**
     * With 0 items the empty view is shown and the header hidden. Otherwise the empty view is
     * hidden, the header shown and the main background set to white. The background is not reset
     * if the count later drops to 0.
     */
    public void setBackRes(int size) {
        if (size == 0) {
            empView.setVisibility(View.VISIBLE);
            pushHead.setVisibility(View.GONE);
        } else {
            empView.setVisibility(View.GONE);
            mainView.setBackgroundResource(android.R.color.white);
            pushHead.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Paired with the TCAgent.onResume call below, so the analytics agent sees each visit to
        // this page.
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the initial loader is held in a field and cancelled here. cancel(true) may
        // interrupt its thread and prevents its onPostExecute from running.
        if (loader != null) {
            if (!loader.isCancelled()) {
                loader.cancel(true);
            }
        }
    }
}
