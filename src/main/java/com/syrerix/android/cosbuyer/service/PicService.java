/*
 * On each start, renames the files in the cosbuyer folder of external storage by replacing ".png"
 * and ".jpg" in each path with ".pic". It then stores false under the key "frist" in the private
 * "data" preferences. Renaming happens only when that folder exists and is a directory, but the
 * preference write happens either way.
 */
package com.syrerix.android.cosbuyer.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.syrerix.android.cosbuyer.util.LogUtil;

import java.io.File;

public class PicService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override  
	public void onCreate() {  
		super.onCreate();  
		Log.v("service","onCreate");  
	}
	

	@Override  
	public void onStart(Intent intent, int startId) { 
		File destDir = null ;
		String filePath = Environment.getExternalStorageDirectory()
				.toString();
		try{
		 destDir=new File(filePath + "/cosbuyer");
		}catch (Exception e) {
		}
		if (destDir.exists()&&destDir.isDirectory()) {
			File[] files = destDir.listFiles();
			for (int i = 0; i < files.length; i++) {
				
				// replace acts on the whole path string, so ".png" or ".jpg" anywhere in it
				// changes too; a file with neither keeps its name.
				files[i].renameTo(new File(files[i].getPath().replace(".png", ".pic").replace(".jpg", ".pic")));
			}
		}
		SharedPreferences.Editor sharedata = getSharedPreferences("data", MODE_PRIVATE).edit();
		sharedata.putBoolean("frist", false);
		// commit writes synchronously, before the log line runs.
		sharedata.commit();
    	LogUtil.i("test", ">>>>>>>>> share pic service false");
		
	}  

}
