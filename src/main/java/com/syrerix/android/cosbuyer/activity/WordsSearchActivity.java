/*
 * Keyword search screen. Each edit of wordText starts a background InitialDataLoader that fetches
 * suggested words and shows them in listView. An empty box shows the history and hot-word panels
 * instead. Picking a suggestion saves it to the local word table if it is not already there, then
 * opens GoodsListActivity with the word as both "queryName" and "head". History words come from
 * CosBuyerDB and hot words from AppInfo.hotList; both are loaded once in onCreate as clickable
 * SearchItemView rows. Each new edit cancels the previous loader before starting the next one, and
 * onDestroy cancels the last one.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tendcloud.tenddata.TCAgent;
import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.MyAdpter;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.lib.OptLog;
import com.syrerix.android.cosbuyer.lib.ParamBuilder;
import com.syrerix.android.cosbuyer.lib.UrlManage;
import com.syrerix.android.cosbuyer.lib.WebApi;
import com.syrerix.android.cosbuyer.listener.OnRoutateClickListener;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.util.EventCode;
import com.syrerix.android.cosbuyer.views.MyScorllView;
import com.syrerix.android.cosbuyer.views.RoutateButton;
import com.syrerix.android.cosbuyer.views.SearchItemView;

import java.util.List;

/**
 * 关键字搜索界面
 */
 public class WordsSearchActivity extends BaseActivity {

     /**
      * Declared here, this constant hides the inherited Activity.RESULT_OK, which is -1, for any
      * code that names RESULT_OK through this class.
      */
     public static final int RESULT_OK = 1;

     /** 关键词联想列表 */
     public ListView listView = null;

     /** 搜索关键词编写框 */
     public EditText wordText = null;

     /** 后台数据加载异步框架 */
     InitialDataLoader loader = null;

     /** 返回按钮 */
     Button leftButton = null;

     /** 数据适配器 */
     MyAdpter adapter = null;

     /** 热词布局 */
     LinearLayout hotView = null;

     /** 历史搜索记录布局 */
     LinearLayout hisView = null;

     /** 热门搜索框布局展开和闭合实现类 */
     RoutateButton hotButton = null;

     /** 搜索记录框布局展开于闭合实现类 */
     RoutateButton hisButton = null;

     /** 搜索按钮 */
     Button searchButton = null;

     /** 布局动画控制类*/
     LayoutAnimationController controller = null;
     
     /** 编辑框为空时显示的热词与历史记录区域 */
     MyScorllView showView = null;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.word_select);
         // The analytics agent is set up before any TCAgent.onEvent call in the list listener and
         // before TCAgent.onResume.
         TCAgent.init(this);
         showView = (MyScorllView) this.findViewById(R.id.show);
         hotButton = (RoutateButton) this.findViewById(R.id.hotbutton);
         hisButton = (RoutateButton) this.findViewById(R.id.hisbutton);
         hotView = (LinearLayout) this.findViewById(R.id.hotview);
         hisView = (LinearLayout) this.findViewById(R.id.hisview);
         // The keyword is only put into the box further down, after the TextWatcher is attached. A
         // non-empty preset keyword therefore starts a suggestion load at once and switches to the
         // list view.
         String keyWord = this.getIntent().getStringExtra("keyword");
         listView = (ListView) this.findViewById(R.id.listview);
         searchButton = (Button) this.findViewById(R.id.search);
         searchButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {

                 Intent intent = new Intent(WordsSearchActivity.this,
                         GoodsListActivity.class);
                 intent.putExtra("queryName", wordText.getText().toString());
                 intent.putExtra("head", wordText.getText().toString().toString());
                 intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);

                 ActivityUtils.startActivity(WordsSearchActivity.this, intent,
                         GoodsListActivity.class.getName(), ActivityUtils.state);
             }
         });
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                     int position, long id) {
                 // The pick is reported both to the analytics agent and to OptLog before anything
                 // else happens.
                 TCAgent.onEvent(WordsSearchActivity.this,EventCode.EVENT_SEARCH_WORDS_GOODSLISTA);
                 OptLog.addEventLog(EventCode.EVENT_SEARCH_WORDS_BRAND_TO_GOODSLIST, "");
                 // Drops the last entry of ActivityUtils.searchStack, so the stack must hold at
                 // least one entry when a suggestion is clicked.
                 ActivityUtils.searchStack.remove(ActivityUtils.searchStack.size() - 1);
                 // The adapter is the one set by the most recent finished loader, so position
                 // indexes that loader's word list.
                 String keyWords = (String) adapter.getItem(position);
                 // 添加关键字到本地数据库
                 ContentValues values = new ContentValues();
                 values.put("words", keyWords);
                 Cursor c = CosBuyerDB.getInstant(WordsSearchActivity.this)
                         .getWordByName(keyWords);
                 // The word is inserted only when getWordByName returns no rows, so picking the
                 // same word again keeps a single history row.
                 if (c.getCount() <= 0) {
                     CosBuyerDB.getInstant(WordsSearchActivity.this).addWords(
                             values);
                 }
                 // The cursor is closed whether or not an insert happened.
                 c.close();
                 Intent intent = new Intent(WordsSearchActivity.this, GoodsListActivity.class);
                 intent.putExtra("queryName", keyWords);
                 intent.putExtra("head", keyWords);
                 intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                 ActivityUtils.startActivity(WordsSearchActivity.this, intent, GoodsListActivity.class.getName(), ActivityUtils.state);
                 // Hides the soft keyboard still tied to the search box after leaving for the
                 // goods list.
                 closeBoard(wordText);
             }
         });
         wordText = (EditText) this.findViewById(R.id.wordtext);
         wordText.addTextChangedListener(new TextWatcher() {

             @Override
             public void afterTextChanged(Editable s) {

             }

             @Override
             public void beforeTextChanged(CharSequence s, int start, int count,
                     int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start,
                     int before, int count) {
                 // Cancelling first means a stale loader's onPostExecute never runs, so it cannot
                 // overwrite the adapter with results for older text.
                 realseLoader();
                 // Empty text brings back the history and hot panels; any text shows the
                 // suggestion list. A loader is started in both cases.
                 if (s.toString().equals("")) {
                     showView.setVisibility(View.VISIBLE);
                     listView.setVisibility(View.GONE);
                     
                 } else {
                     showView.setVisibility(View.GONE);
                     listView.setVisibility(View.VISIBLE);
                 }
                 loader = new InitialDataLoader();
                 loader.execute(new String[] { s.toString() });
             }
         });

         searchButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // A search with an empty box does nothing.
                 if (wordText.getText().toString().equals("")) {
                     return;
                 }
                 
                 Intent intent = new Intent(WordsSearchActivity.this, GoodsListActivity.class);
                 intent.putExtra("queryName", wordText.getText().toString());
                 intent.putExtra("head", wordText.getText().toString().toString());
                 intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);

                 ActivityUtils.startActivity(WordsSearchActivity.this, intent, GoodsListActivity.class.getName(), ActivityUtils.state);

             }
         });
         // Setting the text fires onTextChanged, which picks the visible area and may start the
         // first loader.
         wordText.setText(keyWord);
         /** 返回按钮 */
         leftButton = (Button) this.findViewById(R.id.leftbutton);
         leftButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The on-screen back button removes the page through ActivityUtils, while the
                 // hardware Back key in onKeyDown calls finish() directly.
                 ActivityUtils.removeCurrentPage(ActivityUtils.state);
             }
         });

         /** 布局动画特效 */
         AnimationSet set = new AnimationSet(true);
         /** 透明度特效实现 */
         Animation animation = new AlphaAnimation(0.0f, 1.0f);
         // Each child fades from transparent to opaque over 120 ms.
         animation.setDuration(120);
         set.addAnimation(animation);
         /** 移動动画特效实现 */
         animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                 Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                 -1f, Animation.RELATIVE_TO_SELF, 0.0f);
         // At the same time it slides down from one full own height above its place, also over 120
         // ms.
         animation.setDuration(120);
         set.addAnimation(animation);
         // A delay of 0.5 staggers the children by half of 120 ms: the first starts at 0 ms, the
         // second at 60 ms, the third at 120 ms.
         controller = new LayoutAnimationController(set, 0.5f);
         hotView.setLayoutAnimation(controller);
         /**获取关键字 */
         Cursor c = CosBuyerDB.getInstant(this).getWords();
         // Rows are read from column 0 starting at the first row. Each word is held in a final
         // local, so each history item's listener keeps its own word.
         c.moveToFirst();
         for (int i = 0; i < c.getCount(); i++) {
             final String name = c.getString(0);
             SearchItemView siv = SearchItemView.inflate(this, R.layout.textitem);
             siv.setShow(name);
             siv.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     Intent intent = new Intent(WordsSearchActivity.this, GoodsListActivity.class);
                     intent.putExtra("queryName", name);
                     intent.putExtra("head", name);
                     intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                     ActivityUtils.startActivity(WordsSearchActivity.this, intent, GoodsListActivity.class.getName(), ActivityUtils.state);
                 }
             });
             // History items are only added here, so words saved later on this screen appear only
             // when the screen is built again.
             hisView.addView(siv);
             if (i < c.getCount()) {
                 c.moveToNext();
             }
         }
         c.close();
         // When hotList is null, the hot panel simply stays empty.
         if (AppInfo.hotList != null) {
             for (int i = 0; i < AppInfo.hotList.size(); i++) {
                 final String name = AppInfo.hotList.get(i);
                 SearchItemView siv = SearchItemView.inflate(this,R.layout.textitem);
                 siv.setShow(name);
                 siv.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         Intent intent = new Intent(WordsSearchActivity.this, GoodsListActivity.class);
                         intent.putExtra("queryName", name);
                         intent.putExtra("head", name);
                         intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                         ActivityUtils.startActivity(WordsSearchActivity.this, intent, GoodsListActivity.class.getName(), ActivityUtils.state);
                     }
                 });
                 hotView.addView(siv);
             }
         }
         hotButton.setOnListener(new OnRoutateClickListener() {
             @Override
             public void UpClick() {
                 Log.i("test", "UpClick");
                 // Applying the controller again before showing the panel makes its children
                 // replay the fade-and-slide each time it opens.
                 hotView.setLayoutAnimation(controller);
                 hotView.setVisibility(View.VISIBLE);
             }

             @Override
             public void DownClick() {
                 Log.i("test", "DownClick");
                 // Collapsing just hides the panel, with no animation.
                 hotView.setVisibility(View.GONE);
             }
         });

         hisButton.setOnListener(new OnRoutateClickListener() {
             @Override
             public void UpClick() {
                 Log.i("test", "UpClick");
                 hisView.setLayoutAnimation(controller);
                 hisView.setVisibility(View.VISIBLE);
             }

             @Override
             public void DownClick() {
                 Log.i("test", "DownClick");
                 hisView.setVisibility(View.GONE);
             }
         });

     }

     //关闭未加载数据异步任务，关闭时机是编辑框中输入字符串时以及界面销毁时
     public void realseLoader() {
         // Loader is null before the first edit. cancel(true) also interrupts the worker thread,
         // and a task that is already cancelled is left alone.
         if (loader != null && (!loader.isCancelled())) {
             loader.cancel(true);
         }
     }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         // Cancelling here stops a pending loader from setting an adapter on views of a destroyed
         // activity.
         realseLoader();
     }

     /**
      * 后台异步执行相关关键字加载类
      */
     private class InitialDataLoader extends
             AsyncTask<String, Integer, List<String>> {

         @Override
         protected void onPreExecute() {

         }

         @Override
         protected List<String> doInBackground(String... params) {

             // params[0] is the box text as it was at the edit that started this loader.
             ParamBuilder param = UrlManage.getKeyWordsParams(params[0]);
             List<String> list = new WebApi().keyWords(param.getParamList(),
                     new RequestListener() {

                         @Override
                         public void onComplete(int reqId, String response) {
                             // Each callback stores its own code in state: 1 on completion, 2 on
                             // an I/O exception, 3 on an error response.
                             state = 1;
                         }

                         @Override
                         public void onIOException(int reqId, Exception response) {
                             state = 2;

                         }

                         @Override
                         public void onWeiboError(int reqId, String response) {
                             state = 3;
                         }
                     });
             // keyWords must return a non-null list, since size() is called on it here and the
             // adapter is built from it.
             Log.i("word", list.size() + "");
             return list;
         }

         @Override
         protected void onPostExecute(List<String> result) {
             // Each result builds a new adapter, so the list always shows only the latest
             // suggestions.
             adapter = new MyAdpter(result, WordsSearchActivity.this);
             listView.setAdapter(adapter);
         }

         @Override
         protected void onCancelled() {
             super.onCancelled();
         }

     }

     /**
      * Back finishes the page and is reported as handled; other keys reach the default
      * handling.
      */
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         switch (keyCode) {
         case KeyEvent.KEYCODE_BACK:
             finish();
             break;
         }
         return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
     }

     /**
      * 关闭输入法
      * 
      * @param view
      */
     @Override
     public void closeBoard(View view) {
         // Hides the soft keyboard of the window that holds the given view, with no extra flags.
         InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
     }

     @Override
     protected void onResume() {
         super.onResume();
         // The analytics agent is told of each resume, which matches the TCAgent.init call in
         // onCreate.
         TCAgent.onResume(this);
     }
     
     

 }
