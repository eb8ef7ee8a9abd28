/*
 * Lets the user pick one of three time options (workday, weekend, no limit), each shown as a row
 * with a check image. The incoming "time" extra marks the current choice by matching it against
 * the three string resources. A tap broadcasts the new choice and removes the page through
 * ActivityUtils.
 */
package com.syrerix.android.cosbuyer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.util.ActivityUtils;

public class TimeActivity extends Activity {

    RelativeLayout workButton = null;

    RelativeLayout weekendButton = null;

    RelativeLayout nolimiteButton = null;

    ImageView imageWork = null;

    ImageView imageWeek = null;

    ImageView noLimite = null;
    
    /**
     * Replaced in onCreate by the incoming extra, then overwritten when a row is tapped.
     */
    String time ="";
    
    Button leftButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.choose_time);
        // getExtras() must hold "time". A value matching none of the three strings leaves every
        // check image hidden.
        time = this.getIntent().getExtras().getString("time");
        initViews();
        leftButton = (Button) this.findViewById(R.id.leftbutton);
        leftButton.setOnClickListener(new View.OnClickListener() {
          
          @Override
          public void onClick(View arg0) {
              ActivityUtils.removeCurrentPage(ActivityUtils.state);
          }
      });
    }

    public void initViews() {
        workButton = (RelativeLayout) this.findViewById(R.id.workday);
        weekendButton = (RelativeLayout) this.findViewById(R.id.weekend);
        nolimiteButton = (RelativeLayout) this.findViewById(R.id.nolimite);

        imageWork = (ImageView) this.findViewById(R.id.imageworkday);
        imageWeek = (ImageView) this.findViewById(R.id.imageweekend);
        noLimite = (ImageView) this.findViewById(R.id.imagenolimite);
        

        workButton.setOnClickListener(listener);
        weekendButton.setOnClickListener(listener);
        nolimiteButton.setOnClickListener(listener);
        
        if(time.equals(getString(R.string.workday))){
            imageWork.setVisibility(View.VISIBLE);
            
        }else if(time.equals(getString(R.string.weekend))){
            imageWeek.setVisibility(View.VISIBLE);
        }
        else if(time.equals(getString(R.string.nolimite))){
            noLimite.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves all three rows and dispatches on the view id.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           // Receivers get a Bundle under the extra "time" that itself holds the string under
           // "time". They must read getBundleExtra("time").getString("time"), not a plain string
           // extra.
           Intent intent =new Intent("com.syrerix.android.buyer.time");
           switch (v.getId()) {
            case R.id.workday:
                time = getString(R.string.workday);
                Bundle bd = new Bundle();
                bd.putString("time", time);
                intent.putExtra("time", bd);
                sendBroadcast(intent);
                // The page closes right after the broadcast; the choice is not returned as an
                // activity result.
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
                break;
            case R.id.weekend:
                time = getString(R.string.weekend);
                Bundle bd1 = new Bundle();
                bd1.putString("time", time);
                intent.putExtra("time", bd1);
                sendBroadcast(intent);
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
                break;
            case R.id.nolimite:
                time = getString(R.string.nolimite);
                Bundle bd2 = new Bundle();
                bd2.putString("time", time);
                intent.putExtra("time", bd2);
                sendBroadcast(intent);
                ActivityUtils.removeCurrentPage(ActivityUtils.state);
                break;
            }
        }
    };
}
