/*
 * Lists the cities of the province named in the "province" extra, read from the local database.
 * Tapping a city opens AreaActivity with the province and city and finishes this page. A RESULT_OK
 * result copies the "word" bundle back to the caller as this activity's own result. The back key
 * simply finishes. listView and closeLoading come from PlaceActivity.
 */
package com.syrerix.android.cosbuyer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.syrerix.android.cosbuyer.R;
import com.syrerix.android.cosbuyer.adapter.AddressAdapter;
import com.syrerix.android.cosbuyer.database.CosBuyerDB;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends PlaceActivity{
    List<String> cityList = new ArrayList<String>();
    String province = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        province = intent.getStringExtra("province");
        initViews();
        closeLoading();
    }

    private void initViews(){
        String name = getString(R.string.city);
        CosBuyerDB cosBuyer = CosBuyerDB.getInstant(this);
        Cursor cursor = cosBuyer.getCity(province);
        // Reads the first column of every row: the isLast check stops right after the last row is
        // read, and a false moveToNext stops at once on an empty cursor; e.g. with three rows it
        // reads rows 0, 1 and 2 and then breaks.
        while(true){
            if(cursor.isLast() || !cursor.moveToNext())
                break;
            String cityName = cursor.getString(0);
            cityList.add(cityName);
        }
        cursor.close();
        
        final AddressAdapter adapter = new AddressAdapter(cityList, this);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        closeLoading();
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int pos, long id) {
                String city = (String)adapter.getItem(pos);
                Intent intent = new Intent(CityActivity.this,AreaActivity.class);
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                startActivity(intent);
                // Finishing here drops the city list from the back stack once a city is chosen.
                finish();
            }
            
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on; it copies the "word" bundle from data into a new intent that
        // becomes this activity's result before it finishes.
        switch (resultCode) {
        case RESULT_OK:
            Intent intent = new Intent(this,ProvinceActivity.class);
            Bundle b = data.getBundleExtra("word");
            intent.putExtra("word", b);
            setResult(RESULT_OK, intent);
            finish();
            break;

        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back consumes the key and finishes without setting a result.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
