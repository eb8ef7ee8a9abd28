/*
 * Builds one product's id, name and list of dtl records from a JSON object, parsing the dtls array
 * in order; any missing key throws JSONException.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManJianGood  implements Serializable{
	public String pdtName="";
	public String pdtId="";
	public ArrayList<dtl>list=new ArrayList<dtl>();
	
	public ManJianGood(JSONObject json) throws JSONException{
		pdtId=json.getString("pdtId");
		pdtName=json.getString("pdtName");
		JSONArray jsonArray=json.getJSONArray("dtls");
		for(int i=0;i<jsonArray.length();i++){
			list.add(new dtl(jsonArray.getJSONObject(i)));
		}
		
	}
	
}
