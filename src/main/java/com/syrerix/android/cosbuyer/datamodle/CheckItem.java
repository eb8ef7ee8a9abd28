/*
 * Identifies a product on a site by id and siteId and writes it as JSON in two shapes:
 * toJsonObject names the id pdtId, toManJianJsonObject names it id.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckItem implements Serializable{

	
	public String id = "";
	public String siteId = "";
	public CheckItem(String id,String siteId){
		this.id = id;
		this.siteId = siteId;
	}
	
	public JSONObject toJsonObject() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("pdtId", this.id);
		json.put("siteId", this.siteId);
		return json;
	}
	
	public JSONObject toManJianJsonObject() throws JSONException{
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		json.put("siteId", this.siteId);
		return json;
	}
	
	/**
	 * Equal when both id and siteId match; with hashCode fixed at 0, hash sets of items compare
	 * each entry with equals.
	 */
	@Override
	public boolean equals(Object o){
		boolean result = false;
		if(o instanceof  CheckItem){
			result = this.id.equals(((CheckItem)o).id) && this.siteId.equals(((CheckItem)o).siteId);
		}else{
			result = false;
		}
		return result;
	}
	
	@Override
	public int hashCode(){
		return 0;
	}
	
}
