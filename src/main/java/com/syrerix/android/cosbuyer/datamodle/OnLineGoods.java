/*
 * Builds the payable totals for an online cart that spans several sites and receiving addresses.
 * The constructor parses each site entry into an OnlineCarItem and seeds an empty address map per
 * site. setData must then be called with a Context, because it is what fills the public hashes. It
 * groups line items by site and address, reads each site's least, fare and fulCt settings from
 * CosBuyerDB, and charges fare per address unless a threshold is met or a free-shipping card was
 * used. Totals are keyed by site id; prices and fares are keyed by order id.
 */
package com.syrerix.android.cosbuyer.datamodle;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.syrerix.android.cosbuyer.database.CosBuyerDB;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnLineGoods implements Serializable {
	public String currentDate = "";
	public String payOlClSec = "";
	public List<OnlineCarItem> carList = new ArrayList<OnlineCarItem>();

	public HashMap<String, Double> siteFareHash = new HashMap<String, Double>();// 商家运费
	public HashMap<String, Double> sitePriceHash = new HashMap<String, Double>();// 商家总价格
	public HashMap<String, List<OnlineCarItem.dtl>> siteOrdersHash = new HashMap<String, List<OnlineCarItem.dtl>>();// 商家订单
	public HashMap<String, Double> orderPriceHash = new HashMap<String, Double>();// 单个订单价格
	private HashMap<String, HashMap<String, Double>> hash = new HashMap<String, HashMap<String, Double>>();// 商家下各收货地址的商品总价
	public HashMap<String, ComInfo> comHash = new HashMap<String, ComInfo>();// 商家信息
	public HashMap<String, Double> orderFareHash = new HashMap<String, Double>();// 订单运费哈希

	/**
	 * Site id to the company name read from the local database in setData.
	 */
	public HashMap<String, String>siteInfoHash=new HashMap<String, String>();
	
	public HashMap<String,Double>amountHash=new HashMap<String,Double>();//优惠掉金额
	
	/**
	 * Order id to its line item, filled during the first pass of setData.
	 */
	public HashMap<String,OnlineCarItem.dtl>dtlHash=new HashMap<String, OnlineCarItem.dtl>();
	
	public HashMap<String,ArrayList<String>>siteAddressNoFare=new HashMap<String, ArrayList<String>>();  //每个商家利用了的优惠券的地址列表
	public HashMap<String,ArrayList<String> >orderOfSite=new HashMap<String, ArrayList<String>>();//商家下对应的订单列表
	
	/**
	 * Only seeds an empty per-address map for each site id; setData reads hash.get(siteId) without
	 * a null check, so it relies on these entries.
	 */
	public
	 OnLineGoods(JSONObject json) throws JSONException {

		currentDate = json.getString("currentDate");
		payOlClSec = json.getString("payOlClSec");
		JSONArray jsonArray = json.getJSONArray("sites");
		JSONObject jsonObject;

		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.getJSONObject(i);
			OnlineCarItem  item=new OnlineCarItem(jsonObject);
			carList.add(item);

			HashMap<String,Double>addressPriceHash= hash.get(item.siteId);
			if(addressPriceHash==null){
				hash.put(item.siteId, new HashMap<String, Double>());
			}
			
		}

	}
	
	/**
	 * Runs three passes. The first collects line items, order lists and per-address subtotals for
	 * each site. The second computes each site's fare and payable total from its stored ComInfo.
	 * The third assigns a fare to every order id.
	 */
	public void setData(Context context){
		
		Cursor c;
		for (OnlineCarItem item : carList) {

			String siteId = item.siteId;
			// The address key joins the address text and the receiver name, so the same address
			// with a different receiver is charged separately.
			String siteAddress = item.shipAddr + item.shipMan;

			String pmtAmount=item.pmtAmount;//商家已优惠的金额
			
			if(!orderOfSite.containsKey(siteId)){
				orderOfSite.put(siteId, new ArrayList<String>());
			}
			
			
			// put overwrites, so when a site has several cart items only the last item's pmtAmount
			// is kept.
			amountHash.put(siteId, StringUtil.strToDouble(pmtAmount));
			
			Double addressPrice = hash.get(siteId).get(siteAddress);
			if (addressPrice == null) {
				hash.get(siteId).put(siteAddress, new Double(0));
			}

			if(siteOrdersHash.containsKey(siteId)){
				siteOrdersHash.get(siteId).addAll(item.list);
				
			}else{
				// Stores the item's own list object, so later addAll calls for the same site also
				// append into that item's list.
				siteOrdersHash.put(siteId, item.list);
			}

			for (OnlineCarItem.dtl d : item.list) {
				LogUtil.i("orderOfSite", "siteId : "+siteId+" d.orderId : "+d.orderId);
				orderOfSite.get(siteId).add(d.orderId);
				
				
				dtlHash.put(d.orderId, d);
				
				orderPriceHash.put(d.orderId, d.pdtPrice);
				
				addressPrice=hash.get(siteId).get(siteAddress);
				
				
				// The subtotal adds price times count; for example, price 12.5 with count 2 adds
				// 25.0.
				addressPrice += d.pdtPrice * d.pdtCount;
				hash.get(siteId).remove(siteAddress);
				hash.get(siteId).put(siteAddress, addressPrice);
			}

			
			if(item.usedFreeCard.equals("1")){//1代表使用了优惠券
				ArrayList<String>list=siteAddressNoFare.get(siteId);
				if(list!=null){
					list.add(siteAddress);			
				}else{
				
					list=new ArrayList<String>();
					list.add(siteAddress);
					siteAddressNoFare.put(siteId, list);
				}
			}
			
		}
		
		LogUtil.i("orderOfSite", "orderOfSite : "+orderOfSite	);
		
		
		
		String siteid;
		HashMap<String, Double> addressHash;
		double siteFare = 0;

		Set<String> set = hash.keySet();
		Iterator<String> setIterator = set.iterator();
		while (setIterator.hasNext()) {
			siteFare = 0;//商家总运费置零
			double sitePrice = 0;
			siteid = setIterator.next();
			
			ComInfo info = null;
			 c = CosBuyerDB.getInstant(context).getInfo(siteid);
			
				if (c != null) {

					
					c.moveToFirst();
					info = new ComInfo(c);
					c.close();


				}
			
			siteInfoHash.put(siteid, info.company);
			
			
			double least = StringUtil.strToDouble(info.least);
			double fare = StringUtil.strToDouble(info.fare);
			addressHash = hash.get(siteid);
			Iterator<String> iterator = addressHash.keySet().iterator();
			String address;

			double addPrice = 0;
			// fulCt is parsed as an int; the condition below uses its sign to choose between the
			// piece-count rule and the subtotal rule.
			int fulck = StringUtil.strToIntAllStr(info.fulCt);
			while (iterator.hasNext()) {
				address = iterator.next();
				addPrice = addressHash.get(address);
				sitePrice += addPrice;
				LogUtil.i("price","fulck : "+fulck+" siteOrdersHash.size : "+siteOrdersHash.get(siteid).size());
				
				// Fare is charged per address when fulCt is positive and the site's total piece
				// count is below it, or, as in the cart, when fulCt is 0 or negative and the address
				// subtotal is below least.
				if ((fulck > 0 && getSitePdtNum(siteid) < fulck) || (fulck <= 0 && addPrice < least)) {
										
					if(siteAddressNoFare.get(siteid)==null||!siteAddressNoFare.get(siteid).contains(address)){		//使用了免运费券的地址不计运费
						
						siteFare += fare;
							
					}
					
				}
			}
			
			siteFareHash.put(siteid, siteFare);

			// Rounds fare plus goods to cents before the site discount is subtracted. Example:
			// fare 10 and goods 99.999 give round(10999.9) = 11000, which is 110.0; a discount of
			// 5 leaves 105.0. The subtraction itself is not rounded.
			sitePriceHash.put(siteid, (int)Math.round((siteFare + sitePrice) * 100) / 100.0-amountHash.get(siteid));

		}

		// --------------------------运费计算

		for (OnlineCarItem item : carList) {

			String siteId = item.siteId;
			String siteAddress = item.shipAddr + item.shipMan;

			ComInfo info = null;
			// ComInfo is read again for each cart item; the cursor is closed once least and fulCt
			// have been read.
			c = CosBuyerDB.getInstant(context).getInfo(siteId);
			
			if (c != null) {

				
				c.moveToFirst();
				info = new ComInfo(c);


			}
			
			
			double least = StringUtil.strToDouble(info.least);
			int fulck = StringUtil.strToIntAllStr(info.fulCt);
			if (c != null) {
				c.close();
			}

			for (OnlineCarItem.dtl d : item.list) {

				Double addressPrice = 0.0;
				// This is the subtotal for the item's address, summed in the first pass.
				addressPrice = hash.get(siteId).get(siteAddress);
				
				if( !item.usedFreeCard.equals("1")){  //注意这里是订单行的
					
					// As in the site pass: when fulCt is positive the piece count must be below
					// fulCt, otherwise the address subtotal must be below least.
					if (fulck > 0 || !(addressPrice >= least)) {
						if ((fulck <= 0) || (fulck > 0 && getSitePdtNum(siteId) < fulck)) {
							
							// Every order of a charged address gets the full site fare, whereas
							// the site pass charges once per address; continue skips the zero
							// default below.
							orderFareHash.put(d.orderId, StringUtil.strToDouble(info.fare));
							continue;
						}
						
					}

				}
				
				orderFareHash.put(d.orderId, 0.0);				
			}
			

		}

		
		Log.i("price","\nsiteFareHash : " + siteFareHash + "\n  sitePriceHash : " + sitePriceHash + "\n siteOrdersHash : " + siteOrdersHash + "\n  orderPriceHash : " + orderPriceHash + "\n  orderFareHash : "+orderFareHash);
	}

	/**
	 * Sums pdtCount over every line item collected for the site in setData, so it counts pieces
	 * rather than orders. It needs setData's first pass to have filled siteOrdersHash for that
	 * site.
	 */
	public int getSitePdtNum(String siteId) {
		int r = 0;
		List<OnlineCarItem.dtl> l = siteOrdersHash.get(siteId);
		for (OnlineCarItem.dtl d : l) {
			r += d.pdtCount;
		}
		return r;
	}
	
}
