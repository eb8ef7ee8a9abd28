/*
 * Parses one page of question data from a JSON object: the count, paging and current-class fields
 * are read first, then each element of qaList becomes a QItem and each element of dyImgList an
 * AskImageData, both kept in array order.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskData {
	
	public int count = 0;
	
	public int pageCount =0;
	public String start = "";
	public String currentClassId = "";
	
	public String currentClassName = "";
	
	public ArrayList<QItem> list = new ArrayList<QItem>();
	public ArrayList<AskImageData> imgList = new ArrayList<AskImageData>();
	/**
	 * Any missing key or wrong value type throws JSONException out of the constructor, so the
	 * caller never receives a partly filled object.
	 */
	public AskData (JSONObject json) 
	throws JSONException{
		this.count = json.getInt("count");
		this.pageCount = json.getInt("pageCount");
		this.start = json.getString("start");
		this.currentClassId = json.getString("currentClassId");
		this.currentClassName = json.getString("currentClassName");

		JSONArray jsonArr = json.getJSONArray("qaList");
	
		for(int i=0;i<jsonArr.length();i++){
			JSONObject o = jsonArr.getJSONObject(i);
			QItem item = new QItem(o);
			list.add(item);
		}
		
		JSONArray imgArr = json.getJSONArray("dyImgList");
		
		for(int i=0;i<imgArr.length();i++){
			JSONObject o = imgArr.getJSONObject(i);
			AskImageData imgData = new AskImageData(o);
			this.imgList.add(imgData);
		}
	
	
	}
	
}
