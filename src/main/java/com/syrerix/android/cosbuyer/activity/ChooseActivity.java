/*
 * Lets the user pick filter options grouped by type and hands the picks back by broadcast.
 * onCreate reads the option map ("data") and any earlier picks ("data1") from the extras. It
 * builds one ChooseView per option type into a scrolling container and keeps chooseMap, a map from
 * type to chosen ids, current through each view's click callback. The finish button broadcasts
 * chooseMap under an action chosen by the "from" extra and closes the page; the back button closes
 * it without sending anything. The "brandListMore" entry never gets its own section: its options
 * show inside the brand section and its picks are stored under "brandList".
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.datamodle.Choose;
import com.syrerix.android.cosbuyer.listener.OnChooseClickListener;
import com.syrerix.android.cosbuyer.util.ActivityUtils;
import com.syrerix.android.cosbuyer.views.ChooseView;
import com.syrerix.android.cosbuyer.views.ScrrolListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChooseActivity extends BaseActivity {
    
    private Button rightitem;
    HashMap<String, List<Choose>> hashMap = null;
    HashMap<String, List<Choose>> hashMapChoose = null;
    /**
     * Chosen ids keyed by option type; replaced by the "data1" extra when the caller supplies
     * earlier picks, so a reopened page starts from them.
     */
    HashMap<String, List<String>> chooseMap = new HashMap<String, List<String>>();
    /**
     * Option types that get their own section, filled by initData before the view loop reads it.
     */
    List<String> nameList = new ArrayList<String>();
    private ScrrolListView scrrolview = null;
    Button leftButton = null;
    LinearLayout viewList = null;
    String from = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_activity);
        
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        Serializable data = bundle.getSerializable("data");
        Serializable data1 = bundle.getSerializable("data1");
        from = bundle.getString("from");
        viewList = (LinearLayout)findViewById(R.id.chooseview);
        scrrolview = ScrrolListView.inflate(this,R.layout.scrrol_list);
        
        rightitem = (Button)findViewById(R.id.righritem);
        rightitem.setVisibility(View.VISIBLE);
        rightitem.setText(R.string.finish);
        rightitem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent intent = null;
                // A "from" of "search" selects the search action and any other value selects the
                // goods-list action, so which receiver gets the picks depends on the page that
                // opened this one.
                if(from.equals("search"))
                    intent = new Intent("com.syrerix.android.buyer.choose");
                else
                    intent = new Intent("com.syrerix.android.buyer.goodlist.choose");
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", chooseMap);
                intent.putExtras(bundle);
                sendBroadcast(intent);
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
            }
        });
        
        leftButton = (Button)findViewById(R.id.leftbutton);
        leftButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
            }
            
        });
        
        hashMap = (HashMap<String, List<Choose>>)data;
        if(data1 != null)
            chooseMap = (HashMap<String, List<String>>)data1;
            
        // Must run before the loop below, which walks nameList; sections follow the HashMap's key
        // iteration, which has no fixed order.
        initData();
            
        for(int i = 0; i < nameList.size(); i++){
            String chooseType = nameList.get(i);
            ChooseView chooseView = ChooseView.inflate(this, R.layout.chooseview);
            List<Choose> list_c = null;
            // Only the brand section gets a second list: the options under "brandListMore", or
            // null when the map has no such entry.
            if(chooseType.equals("brandList")){
                if(hashMap.get("brandListMore") != null)
                    list_c = hashMap.get("brandListMore");
            }
            List list1 = null;
            // The list already stored in chooseMap is passed as is, so a type with earlier picks
            // opens with them; a type with none gets a fresh empty list.
            if(null == chooseMap.get(nameList.get(i)))
                list1 = new ArrayList<String>();
            else
                list1 = chooseMap.get(nameList.get(i));
            chooseView.setData(hashMap.get(chooseType), list_c,list1);
            chooseView.setOnChooseClickListner(new OnChooseClickListener(){
                @Override
                public void OnChooseClick(Choose choose, boolean isCheck) {
                    String name = choose.type;
                    String id = choose.id;
                    // the extra brand list is stored under the main brand key
                    if(choose.type.equals("brandListMore"))
                        name = "brandList";
                    // Checking adds the id only if absent and creates the type's list on first
                    // use; e.g. checking id 7 twice in "brandListMore" leaves brandList holding
                    // just 7. Unchecking removes the id but leaves the key in place, possibly with
                    // an empty list.
                    if(isCheck){
                        if(chooseMap.containsKey(name)){
                            if(!chooseMap.get(name).contains(id))
                                chooseMap.get(name).add(id);
                        }else{
                            List<String> list = new ArrayList<String>();
                            list.add(id);
                            chooseMap.put(name, list);
                        }
                    }else{
                        if(chooseMap.containsKey(name))
                            chooseMap.get(name).remove(id);
                    }
                }
            });
            chooseView.showView();
            scrrolview.addView(chooseView);
        }
        
        // The scroll container is attached only after every section has been added to it.
        viewList.addView(scrrolview);
    }
    
    /**
     * Collects every option type key except "brandListMore" into nameList; a second call would
     * append each type again.
     */
    private void initData(){
        Set<String> set = hashMap.keySet();
        Iterator it = set.iterator();
        while(it.hasNext()){
            String key = ((String)it.next());
            if(!key.equals("brandListMore"))
                nameList.add(key);
        }
    }
}
