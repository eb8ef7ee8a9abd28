/*
 * Parses the discount cards and products returned for a cart. Each pdtInfos element becomes a
 * ManJianGood. Each cardInfos element becomes a cartInfos: type 1 cards go into cartList, every
 * other card is grouped by siteId in cartHash, and once all cards are read the type 1 cards are
 * appended to each site's list. A site with no cards of its own gets no entry, and type 1 cards
 * appear in cartList as well as in every site list.
 */
package com.syrerix.android.cosbuyer.datamodle;

import com.syrerix.android.cosbuyer.util.DateUtil;
import com.syrerix.android.cosbuyer.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarData implements Serializable{

	public ArrayList<cartInfos> cartList = new ArrayList<cartInfos>();
	public List<ManJianGood> manJianList = new ArrayList<ManJianGood>();
	public HashMap<String,ArrayList<cartInfos>> cartHash = new HashMap<String,ArrayList<cartInfos>>();
	public CarData(JSONObject json)throws JSONException{
		JSONArray jap = json.getJSONArray("pdtInfos");
		
		for(int i=0;i<jap.length();i++){
			JSONObject jo = jap.getJSONObject(i);
			ManJianGood mg = new ManJianGood(jo);
			manJianList.add(mg);
		}
		
		JSONArray jac = json.getJSONArray("cardInfos");
		
		for(int i=0;i<jac.length();i++){
			JSONObject jo = jac.getJSONObject(i);
			cartInfos ci = new cartInfos(jo);
			LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>info..."+ci.type);
			// Type "1" cards are kept in cartList and skip the per-site grouping; the loop
			// goes on to read the cards after them.
			if(ci.type.equals("1")){
				cartList.add(ci);
				continue;
			}
			// The first card seen for a site creates its list; later cards with the same siteId
			// are appended to it, keeping JSON order.
			ArrayList<cartInfos> cList = cartHash.get(ci.siteId);
			if(cList!=null){
				cList.add(ci);
			}else{
				cList = new ArrayList<cartInfos>();
				cList.add(ci);
				cartHash.put(ci.siteId, cList);
			}
		}
		
		LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>cartList..."+cartList);
		// type "1" cards apply to every site
		Set<String> ss = cartHash.keySet();
		// Runs only after the card loop has finished, so each site list holds its own cards first
		// and then all type 1 cards in JSON order; for example site A with card 5 and type 1 cards
		// 7 and 9 ends as 5, 7, 9.
		for(Iterator<String> iter = ss.iterator(); iter.hasNext();){
			String s = iter.next();
			LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>..."+s);
			List<cartInfos> cl = this.cartHash.get(s);
			cl.addAll(cartList);
		}
	}
	
	/**
	 * A non-static inner class, so each card keeps a reference to the CarData that built it, and
	 * serializing a card serializes that CarData too.
	 */
	public class cartInfos implements Serializable{
		public String type = "";
		public String id = "";
		public String shipStatus = "";
		public String siteId = "";
		public String siteName = "";
		public String fulAt = "";
		public String disAt = "";
		public String disHtml = "";
		public String endTime = "";
		public Date date = null;
		
		public cartInfos(JSONObject json)throws JSONException{
			this.type = json.getString("type");
			this.id = json.getString("id");
			this.shipStatus = json.getString("shipStatus");
			this.siteId = json.getString("siteId");
			this.siteName = json.getString("siteName");
			this.fulAt = json.getString("fulAt");
			this.disAt = json.getString("disAt");
			this.disHtml = json.getString("disHtml");
			this.endTime = json.getString("endTime");
			// Derived from endTime at construction only; changing endTime later does not update
			// it.
			this.date = DateUtil.getDateOfStr(endTime);
		}

		/**
		 * Every card hashes to 0, so hash-based lookups rely entirely on equals.
		 */
		@Override
		public int hashCode() {
			return 0;
		}

		/**
		 * Cards are equal when their ids match, regardless of site or type; any object that is not
		 * a cartInfos is unequal.
		 */
		@Override
		public boolean equals(Object o) {
			boolean result =false;
			if(o instanceof cartInfos){
				cartInfos ci = (cartInfos)o;
				if(ci.id.equals(this.id)){
					result = true;
				}else{
					result = false;
				}
			}
			return result;
		}
		
	}
}
