/*
 * Parses a middle-level category from JSON and builds its SmallKind children from nextNodes. Each
 * child receives both the caller's bigId and this node's own id, so it knows its full path.
 */
package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：商品中间类
 */
public class MiddleKind implements Serializable {
	public String id = "";
	public String kind_name = "";
	public String classId = "";
	public String type = "";
	public String bigId = "";
	public List<SmallKind> smallKindList = new ArrayList<SmallKind>();

	public MiddleKind(JSONObject json, String bigId) throws JSONException {
		id = json.getString("id");
		kind_name = json.getString("name");
		classId = json.getString("classId");
		type = json.getString("type");
		this.bigId = bigId;

		JSONObject jsonObject;

		JSONArray jsonArray = json.getJSONArray("nextNodes");
		for (int i = 0; i < jsonArray.length(); i++) {
			jsonObject = jsonArray.getJSONObject(i);
			// id must already be read before this loop, because each child is given it.
			smallKindList.add(new SmallKind(jsonObject, bigId, id));
		}

	}

}
