/*
 * Parses one page of flash-sale products from JSON, keeping only products that have a usable
 * current price. The constructor reads the paging fields and builds a pdt for each entry of pdts.
 * It puts each pdt either in goodsList or in the noNum tally, then rewrites count to exclude the
 * dropped entries.
 */
package com.syrerix.android.cosbuyer.datamodle;

import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiaoSha {
	
	public String pageCount="";
	public String count="";
	public String currentTime="";
	public ArrayList<pdt>goodsList=new ArrayList<pdt>();
	public int noNum=0;
	public int size=0;
	public MiaoSha(JSONObject json)throws JSONException{
		
		pageCount=json.getString("pageCount");
		count=json.getString("count");
		currentTime=json.getString("currentTime");
		pdt p;
		JSONObject jo;
		JSONArray jsonArray=json.getJSONArray("pdts");
		LogUtil.i("test","pageCount : "+pageCount);
		// size counts every parsed entry, including dropped ones, so size minus noNum equals
		// goodsList.size().
		size=jsonArray.length();
		for(int i=0;i<jsonArray.length();i++){
			jo=jsonArray.getJSONObject(i);
			p= new pdt(jo);
			// A product whose priceNow is empty or the out-of-stock text is counted but not kept.
			if(p.priceNow.equals("缺货")||p.priceNow.equals("")){//缺货不做显示
				noNum++;
			}else{
				goodsList.add(p);
			}
			
		}
		
		// Example: a count of "20" with 3 dropped entries becomes "17"; count stays a String.
		count=(StringUtil.strToIntAllStr(count)-noNum)+"";
	}
	public class pdt{
		
		public String pdtId="";
		public String pdtName="";
		public String  price ="";
		public String priceNow="";
		public String siteId="";
		public String siteName="";
		public String buyNum="";
		public String startTime="";
		public String buyOff="";
		public String imgUrl="";
		
		public pdt(JSONObject  json)throws JSONException{
			pdtId=json.getString("pdtId");
			pdtName=json.getString("pdtName");
			price=json.getString("price");
			priceNow=json.getString("priceNow");
			siteId=json.getString("siteId");
			siteName=json.getString("siteName");
			buyNum=json.getString("buyNum");
			startTime=json.getString("startTime");
			buyOff=json.getString("buyOff");
			imgUrl=json.getString("imgUrl");
			
		}
		
	}

}
