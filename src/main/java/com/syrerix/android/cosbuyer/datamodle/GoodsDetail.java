package com.syrerix.android.cosbuyer.datamodle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product detail. id, pdtName, imgUrl, price, minPrice, companyVer, siteList, comInfo and params
 * are required. The timed-sale keys (timePrice, buyNum, recomments, currentTime, endTime, siteVo),
 * pdtInfoAll and the lists imgList, sdandarsList and tuiJianList are optional: a missing string is
 * "", a missing list is empty and a missing siteVo has empty fields.
 */
public class GoodsDetail {
	public String id = "";
	public String pdtName = "";
	public String imgUrl = "";
	public String price = "";
	public String minPrice = "";
	public String companyVer = "";
	public String timePrice = "";
	public String buyNum = "";
	public String recomments = "";
	public String currentTime = "";
	public String endTime = "";
	public String pdtInfoAll = "";
	public List<GoodsImgs> imgList = new ArrayList<GoodsImgs>();
	public List<SiteDiff> siteList = new ArrayList<SiteDiff>();
	public ArrayList<Standards> sdandarsList = new ArrayList<Standards>();
	public List<TuiJianCar> tuiJianList = new ArrayList<TuiJianCar>();
	public SiteVo siteVo = null;
	public CommentInfo comInfo = null;
	public Params params = null;

	public GoodsDetail(JSONObject json) throws JSONException {
		id = json.getString("id");
		pdtName = json.getString("pdtName");
		imgUrl = json.getString("imgUrl");
		price = json.getString("price");
		minPrice = json.getString("minPrice");
		companyVer = json.getString("companyVer");
		timePrice = json.optString("timePrice");
		buyNum = json.optString("buyNum");
		recomments = json.optString("recomments");
		currentTime = json.optString("currentTime");
		endTime = json.optString("endTime");
		pdtInfoAll = json.optString("pdtInfoAll");
		siteVo = new SiteVo(json.optJSONObject("siteVo"));
		comInfo = new CommentInfo(json.getJSONObject("comInfo"));
		params = new Params(json.getJSONObject("params"));

		JSONArray arr = json.getJSONArray("siteList");
		for (int i = 0; i < arr.length(); i++) {
			siteList.add(new SiteDiff(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("imgList");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			imgList.add(new GoodsImgs(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("sdandarsList");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			sdandarsList.add(new Standards(arr.getJSONObject(i)));
		}
		arr = json.optJSONArray("tuiJianList");
		for (int i = 0; arr != null && i < arr.length(); i++) {
			tuiJianList.add(new TuiJianCar(arr.getJSONObject(i)));
		}
	}

	/**
	 * The site of a timed or flash sale.
	 */
	public static class SiteVo {
		public String siteId = "";
		public String siteName = "";

		SiteVo(JSONObject json) {
			if (json != null) {
				siteId = json.optString("siteId");
				siteName = json.optString("siteName");
			}
		}
	}

	/**
	 * Comment summary: pdtScore's first character is the star count; the counts are ints.
	 */
	public static class CommentInfo {
		public String pdtScore = "";
		public int numCount = 0;
		public int goodNum = 0;
		public int midNum = 0;
		public int badNum = 0;

		CommentInfo(JSONObject json) {
			pdtScore = json.optString("pdtScore");
			numCount = json.optInt("numCount");
			goodNum = json.optInt("goodNum");
			midNum = json.optInt("midNum");
			badNum = json.optInt("badNum");
		}
	}

	/**
	 * Product facts; titel "" hides the effect row.
	 */
	public static class Params {
		public String brandName = "";
		public String values = "";
		public String titel = "";
		public String standard = "";
		public String state = "";
		public String mkTime = "";

		Params(JSONObject json) {
			brandName = json.optString("brandName");
			values = json.optString("values");
			titel = json.optString("titel");
			standard = json.optString("standard");
			state = json.optString("state");
			mkTime = json.optString("mkTime");
		}
	}
}
