/*
 * Parses one product's price comparison across sites and sorts the site names by shipStatus into
 * three lists, skipping duplicates. Every dtl record is kept in list, which comparePrice and
 * getPriceBuSite then scan by site id.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPriceCompare {
	String pdtId="";
	String pdtName="";
	List<dtl>list=new ArrayList<dtl>();
	public List<String>notArrived=new ArrayList<String>();//未到账户的门店
	public List<String>notSend=new ArrayList<String>();// 未提交订单门店
	public List<String>noDataList=new ArrayList<String>();//无该商品的商家
	
	public OrderPriceCompare(JSONObject json) throws JSONException{
		
		pdtId=json.getString("pdtId");
		pdtName=json.getString("pdtName");
		JSONArray jsonArray=json.getJSONArray("dtls");
		for(int i=0;i<jsonArray.length();i++){
			dtl d=new dtl(jsonArray.getJSONObject(i));
			
			if(d.shipStatus.equals("1")&&!notArrived.contains(d.siteName)){//未到账户
				
				notArrived.add(d.siteName);
			}
			
			if(d.shipStatus.equals("3")&&!notSend.contains(d.siteName)){//未提交订单门店
				
				notSend.add(d.siteName);
				
			}
			
			// Unlike the other two lists, entries here join the product name and the site name
			// with two spaces.
			if(d.shipStatus.equals("2")&&!noDataList.contains(pdtName+"  "+d.siteName)){//无该商品的商家
				noDataList.add(pdtName+"  "+d.siteName);
			}
			
			list.add(d);	
			
		}
		
		
	}
	
	
	
	/**
	 * 比价
	 * @param siteId 商家id
	 * @param orderPrice 订单价格
	 * @return true 该商家没有相同的价格，false 价格相同
	 */
	public boolean comparePrice(String siteId,String orderPrice){
		boolean b=true;
		for(dtl d:list){
			
			// Prices are compared as strings, so "10" and "10.0" count as different.
			if(d.siteId.equals(siteId)&&d.price.equals(orderPrice)){
				b=false;
				break;
			}
			
		}

		return b;
	}
	
	
	public String getPriceBuSite(String siteId){
		// Returns the first matching record's price, or "0.0" when the site has no record.
		String s="0.0";
		for(dtl d:list){
			if(d.siteId.equals(siteId)){
				s=d.price;
					break;			
			}			
		}
		return s;		
	}

}
