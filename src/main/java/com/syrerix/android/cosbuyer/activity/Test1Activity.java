/*
 * Hosts CXActivity and PHActivity inside one ActivityGroup, starting them through the local
 * activity manager under the ids "Module1" and "Module2". Their window decor views are handed to
 * the MyView1 in the layout after its initViews call. AppInfo.initAppInfo runs before the layout
 * is set.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.AppInfo;
import com.syrerix.android.cosbuyer.views.MyView1;

public class Test1Activity extends ActivityGroup {
   

/* 当ActivityGroup首次启动时，会执行onCreate()方法，
 * 在这个方法中就可以去切换内容 */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfo.initAppInfo(this);
        setContentView(R.layout.m);

        View view1 = getLocalActivityManager().startActivity(
                 "Module1",
                 new Intent(this, CXActivity.class)
                         .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                .getDecorView();
        View view2 = getLocalActivityManager().startActivity(
                "Module2",
                new Intent(this, PHActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
               .getDecorView();
        MyView1 view =(MyView1) this.findViewById(R.id.a);
        view.initViews();
        view.setViews(view1,view2);
        
    }

}
