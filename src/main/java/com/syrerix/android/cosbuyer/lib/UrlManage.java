/*
 * Builds the request parameter sets the app sends to its shop server and to the QQ and Weibo open
 * APIs, and holds the endpoint addresses they go to. Most builder methods create a fresh
 * ParamBuilder, append a common device block read from AppInfo's static fields (phone,
 * srcDeviceId, module, deviceId, deviceType, platForm, from), append an action name that picks the
 * server operation, and then append that operation's own arguments. AppInfo is read at call time,
 * so each builder reflects whatever those fields hold when it runs. The class keeps no state of
 * its own, and every call returns a new builder owned by the caller. The social-API builders near
 * the end skip the device block and send only OAuth-style keys.
 */
package com.syrerix.android.cosbuyer.lib;

import android.util.Log;

import com.syrerix.android.cosbuyer.datamodle.Car;
import com.syrerix.android.cosbuyer.datamodle.CheckAddress;
import com.syrerix.android.cosbuyer.datamodle.CheckPriceValues;
import com.syrerix.android.cosbuyer.util.AppInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口地址及请求参数的生成类
 */
public class UrlManage {
	/**
	 * Base address of the shop server. Every server endpoint below except the third-party ones
	 * starts with it, so changing host, port or context path here moves them all together.
	 * Appending an empty string changes nothing, and since every part is a literal, each result is
	 * a compile-time constant that Java inlines into calling classes; those classes only pick up a
	 * new value when they are recompiled.
	 */
	public static final String URL = "http://www.shop.example:5121/cosBuyer";
    /**
     * Like BASE_COMMENT, BASE_ASK and ADD_HEAD_IMG, this address names one specific action in its
     * path after the '!' separator. The other BASE_ constants stop at a service root.
     */
    public static final String BASE_PDT_INFO =URL+"" + "/wapAction!initPdtDetailById.action";
	/**
	 * Service roots for base data, promotion zones, product search, orders and trades. None of
	 * them carries an action in the path, so requests to them rely on the parameters alone to say
	 * what to do.
	 */
	public static final String BASE_URL = URL+"" + "/mobile/appBaseDataService";
	public static final String BASE_CX_URL = URL+"" + "/mobile/appPmtZoneService";
	public static final String BASE_GOODSSEARCH_URL = URL+"" + "/mobile/appPdtSearchService";
	public static final String BASE_CHECK_URL = URL+""
			+ "/mobile/appOrderService";
	public static final String BASE_PAY_URL = URL+"/mobile/appTradeService";
	public static final String BASE_COMMENT = URL+""
			+ "/mobile/orderPdtCommentService!addUsrOrderComment.action";
	public static final String BASE_ASK = URL+""
			+ "/mobile/orderPdtCommentService!addUserQuestion.action?";
	public static final String ADD_HEAD_IMG = URL+""
			+ "/mobile/orderPdtCommentService!usrUploadLogo.action";
	/**
	 * The third-party endpoints do not build on URL. The builders that use their parameter names
	 * (access_token, openid, oauth_consumer_key) append none of the AppInfo device fields.
	 */
	public static final String QQ_USER_INFO = "https://graph.qq.com/user/get_simple_userinfo";
	public static final String SINA_USER_INFO = "https://api.weibo.com/2/users/show.json";
	public static final String TX_STATUS_UPTATE = "https://open.t.qq.com/api/t/add";
	public static final String TX_CONTEXT = "https://open.t.qq.com/api/t/add_pic";
	public static final String SINA_STATUS_UPTATE = "https://api.weibo.com/2/statuses/update.json";
	public static final String SINA_STATUS = "https://upload.api.weibo.com/2/statuses/upload.json";
	public static final String QQ_ZONE_SHARE = "https://graph.qq.com/share/add_share";

	/**
	 * Recommendation request: only the common device block plus the action. With no arguments, its
	 * content changes only when AppInfo changes.
	 */
	public static ParamBuilder getTuiJianParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "getRecommendPds");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		// appVersion is a literal rather than a value read from AppInfo. Every builder that sends
		// it uses this same text except getLogParams, so a version change means editing each
		// method.
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * Top-level category list. It pairs optType ckPdtAll with an empty optContent, the same
	 * empty-content form the brand and order builders use when there is no user-chosen content.
	 */
	public static ParamBuilder getBigKindParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtKinds");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("optType", "ckPdtAll");
		param.append("optContent", "");
		return param;
	}

	/**
	 * Price check for cart contents. The map of string keys to Car lists is handed whole to
	 * CheckPriceValues, and that object's toString output becomes the single pdtIdAndSiteIdList
	 * value, so the wire format is whatever CheckPriceValues renders.
	 */
	public static ParamBuilder getCheckPriceParam(
			HashMap<String, List<Car>> carhash) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "searchPdtsPrice");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		// The conversion runs after the common fields are appended. If CheckPriceValues throws
		// (for example on a null map), the exception leaves this method and no builder is
		// returned.
		CheckPriceValues cpv = new CheckPriceValues(carhash);
		param.append("pdtIdAndSiteIdList", cpv.toString());
		return param;
	}

	/**
	 * Delivery-area check. The CheckAddress argument is flattened by its own tosString into the
	 * reqStad value. JSONException is declared and passed on to the caller rather than handled
	 * here.
	 */
	public static ParamBuilder getCheAddress(CheckAddress check)
			throws JSONException {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "checkArrived");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("reqStad", check.tosString());
		// tosString is evaluated a second time for the info log under tag "mes", so the logged
		// text and the sent text come from two separate calls.
		Log.i("mes", check.tosString());
		return param;
	}

	/**
	 * Promotion-zone list. Unlike most builders here, it appends no module field.
	 */
	public static ParamBuilder getCXParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("action", "searchPmtZones");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * Company information request: the device block and the action only, with no arguments.
	 */
	public static ParamBuilder getComInfoParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "getCompanyNew");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * Price relations of one product. pdtId is passed through without checks, so null or empty
	 * values reach the builder as given.
	 */
	public static ParamBuilder getPriceRelationsParams(String pdtId) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtPriceRelations");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("pdtId", pdtId);
		return param;
	}

	/**
	 * Comments for one product, page by page. start is turned into text with start + "", so a
	 * start of 20 is sent as "20". getHistoryParams and the getHistoryOrder builders handle their
	 * int start the same way.
	 */
	public static ParamBuilder getCommentsParams(String pdtId, int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtCtsByPdtId");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("pdtId", pdtId);
		param.append("start", start + "");
		return param;
	}

	/**
	 * Filtered product list. The three category arguments are renamed on the way out: bigid
	 * becomes kindId, midleid becomes tagId and smallid becomes subtagId, the same keys
	 * getMiddleKindParams and getSmallParams send. No filter argument is checked or skipped, so an
	 * unused filter still goes out with whatever value the caller passes.
	 */
	public static ParamBuilder getGoodsListParams(int start, String effId,
			String bigid, String midleid, String smallid, String brandId,
			String queryName, String barCode, String orderBy, String pmtIds) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtList103");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("optType", "ckSubtagClass");
		param.append("optContent", "");
		param.append("effId", effId);
		// Here start is handed over as an int instead of being converted with + "".
		// getGoodsListBySiteParams, getPaiHangParams, getTuiJianGoodsParams, getManJianParams and
		// getMiaoShao do the same.
		param.append("start", start);
		param.append("kindId", bigid);
		param.append("tagId", midleid);
		param.append("subtagId", smallid);
		param.append("brandId", brandId);
		param.append("queryName", queryName);
		param.append("barCode", barCode);
		param.append("orderBy", orderBy);
		param.append("pmtIds", pmtIds);
		return param;
	}

	/**
	 * Product list for one site. It uses the same ckSubtagClass optType and empty optContent as
	 * getGoodsListParams, but narrows by siteId and brandId instead of category. orderBy and start
	 * pass through unchanged.
	 */
	public static ParamBuilder getGoodsListBySiteParams(String siteId,
			String brandId, String orderBy, int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchSitePdtList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("optType", "ckSubtagClass");
		param.append("optContent", "");
		param.append("brandId", brandId);
		param.append("siteId", siteId);
		param.append("orderBy", orderBy);
		param.append("start", start);
		return param;
	}

	/**
	 * Order history page. It is the only history builder that adds the ckHisOrder optType pair.
	 * The four getHistoryOrder builders further down send the same device block and start, but no
	 * optType or optContent.
	 */
	public static ParamBuilder getHistoryParams(int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchOrderList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start + "");
		param.append("optType", "ckHisOrder");
		param.append("optContent", "");
		return param;
	}

	/**
	 * Cancels one order. The order is identified by the siteId and cartId pair, the same pair
	 * getOrderDetailParams sends for reading the order's details.
	 */
	public static ParamBuilder getCancleParams(String siteId, String cartId) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "cancel106");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("siteId", siteId);
		param.append("cartId", cartId);
		return param;
	}

	/**
	 * Second category level under kindId. The caller supplies optContent with optType fixed to
	 * ckKindClass; getSmallParams does the same one level down with ckTagClass.
	 */
	public static ParamBuilder getMiddleKindParams(String kindId,
			String optContent) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtTags");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("kindId", kindId);
		param.append("optType", "ckKindClass");
		param.append("optContent", optContent);
		return param;
	}

	/**
	 * Order submission. payType is sent under the key tradeType and value goes out as given, so
	 * the caller is responsible for serializing the order content into that one string before
	 * calling. JSONException is declared and reaches the caller.
	 */
	public static ParamBuilder getOrderParams(String value, String payType)
			throws JSONException {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("tradeType", payType);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "insertCart300");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("value", value);
		param.append("optType", "ckOrder");
		param.append("optContent", "");
		return param;
	}

	/**
	 * Product ranking list. orderBy and rankingKindId are passed through as given, and start goes
	 * in as an int.
	 */
	public static ParamBuilder getPaiHangParams(int start, String orderBy,
			String rankingKindId) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtRankList");
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start);
		param.append("orderBy", orderBy);
		param.append("rankingKindId", rankingKindId);
		return param;
	}

	/**
	 * Ranking names. It is the only builder that sends an optType without an optContent alongside
	 * it.
	 */
	public static ParamBuilder getPaiHangNameParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtRankNameList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("optType", "ckPdtRankingList");
		return param;
	}

	/**
	 * District data version. It takes no arguments; getAddrInfo below fetches the district data
	 * itself under the action getStandard with the same fields.
	 */
	public static ParamBuilder getAddrVersion() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "getDistrictVer");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * Same device block as getAddrVersion, with only the action name different.
	 */
	public static ParamBuilder getAddrInfo() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "getStandard");
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * Startup request: the device block and the init109 action, with no arguments, so its content
	 * depends entirely on AppInfo at the moment of the call.
	 */
	public static ParamBuilder getInitParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "init109");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * Third category level. Both parent keys, kindId and tagId, are sent so the server receives
	 * the full path down to this level; optType is fixed to ckTagClass and the caller chooses
	 * optContent.
	 */
	public static ParamBuilder getSmallParams(String kindId, String tagId,
			String optContent) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtSubtags");
		param.append("deviceId", AppInfo.deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("kindId", kindId);
		param.append("tagId", tagId);
		param.append("optType", "ckTagClass");
		param.append("optContent", optContent);
		return param;
	}

	/**
	 * Keyword suggestions. The caller's keyWord is sent under the key keyName.
	 */
	public static ParamBuilder getKeyWordsParams(String keyWord) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "searchKeysWordList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("keyName", keyWord);
		return param;
	}

	/**
	 * All brands. It differs from getBrandParams below only in the action suffix 105 and the
	 * optType ckAllBrands instead of ckBrandHotel.
	 */
	public static ParamBuilder getBrandsAllParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "searchPdtBrandClass105");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("optType", "ckAllBrands");
		param.append("optContent", "");
		param.append("appVersion", "4.0.2");
		return param;
	}

	public static ParamBuilder getBrandParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtBrandClass");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("optType", "ckBrandHotel");
		param.append("optContent", "");
		return param;
	}

	/**
	 * Records one user operation whose optType and optContent the caller chooses. getLogParams
	 * sends batches under the plural action addUsrOpts instead.
	 */
	public static ParamBuilder getOptParams(String optType, String optContent) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "addUsrOpt");
		param.append("deviceId", AppInfo.deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("optType", optType);
		param.append("optContent", optContent);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * Product detail by id. getPdtInfoTime below sends the same fields and only swaps the action
	 * for searchTimPdtDetailById109.
	 */
	public static ParamBuilder getPdtInfo(String pdtId) {
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtDetailById109");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("pdtId", pdtId);
		return param;
	}

	/**
	 * Same device block and pdtId as getPdtInfo; only the action name differs.
	 */
	public static ParamBuilder getPdtInfoTime(String pdtId) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "searchTimPdtDetailById109");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("pdtId", pdtId);
		return param;
	}

	/**
	 * Product detail looked up by code, sent under the key barCode. getPdtInfoById also sends
	 * barCode despite its name, and differs only by using the action without the 104 suffix.
	 */
	public static ParamBuilder getPdtInfoByCode(String code) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtDetailByCode104");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("barCode", code);
		return param;
	}

	/**
	 * The argument is a bar code, sent as barCode. This builder and getPdtInfoByCode differ only
	 * in the action name.
	 */
	public static ParamBuilder getPdtInfoById(String barcode) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtDetailByCode");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("barCode", barcode);
		return param;
	}

	/**
	 * Reads one order's details. The siteId and cartId pair identifies the order, as in
	 * getCancleParams.
	 */
	public static ParamBuilder getOrderDetailParams(String siteId, String cartId) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchOrderDetail106");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("siteId", siteId);
		param.append("cartId", cartId);
		return param;
	}

	/**
	 * Feedback submission. The words argument is sent under the key info, while name and contact
	 * keep their own names.
	 */
	public static ParamBuilder getIdeaParams(String name, String contact,
			String words) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "insertFeedBack");
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("name", name);
		param.append("contact", contact);
		param.append("info", words);
		return param;
	}

	/**
	 * Recommended products list. orderBy is passed as given and start goes in as an int.
	 */
	public static ParamBuilder getTuiJianGoodsParams(String orderBy, int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "searchRmdSplPdtList209");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("orderBy", orderBy);
		param.append("start", start);
		return param;
	}

	/**
	 * Category list request with only the device block and action, no arguments.
	 */
	public static ParamBuilder getKindsParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtCategorysIpad");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * List request under the searchEffList action. Like getKindsParams, it has no arguments.
	 */
	public static ParamBuilder getEffParams() {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchEffList");
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/***
	 * 查询购物车后的价格
	 * 
	 * @param pdts
	 */
	public static ParamBuilder getCarInfoParams(String pdts) {
		// The pdts text is passed through as given; the caller builds its content.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "searchPdtCartAfter203");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("pdts", pdts);
		return param;
	}

	/***
	 * 满减商品列表
	 */
	public static ParamBuilder getManJianParams(int start, String id,
			String siteId) {
		// Arguments arrive as start, id, siteId but are appended siteId, id, start; each value
		// travels under its own name, so the two orders are independent.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchDeratePdtList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("siteId", siteId);
		param.append("id", id);
		param.append("start", start);
		return param;
	}

	/***
	 * 积分数据
	 */
	public static ParamBuilder getJiFenParams() {
		// getJiFenUrlParams below sends the same action and device block plus appId "1". That
		// extra key is the only difference between the two.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "initUserIntegral");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/**
	 * 积分商城URL参数
	 */
	public static ParamBuilder getJiFenUrlParams() {
		// Same action as getJiFenParams; only the appId key is added.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "initUserIntegral");
		param.append("deviceId", AppInfo.deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("appId", "1");
		return param;
	}

	/**
	 * Logs siteId at info level before anything is built. This builder appends neither phone nor
	 * module, and sends the literal "android" for deviceType and platForm instead of the AppInfo
	 * values.
	 */
	public static ParamBuilder getCXInfo(String pdtId, String siteId) {
		Log.i("info", "site id : " + siteId);
		ParamBuilder param = new ParamBuilder();
		param.clear();
		param.append("action", "searchPdtPmtInfo");
		param.append("deviceId", AppInfo.deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", "android");
		param.append("platForm", "android");
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("pdtId", pdtId);
		param.append("siteId", siteId);
		return param;
	}

	/**
	 * Batch log upload. deviceId comes from the argument rather than AppInfo, there is no phone or
	 * module, deviceType, platForm and from are all the literal "android", and appVersion is
	 * "1.3", the only value here other than "4.0.2".
	 */
	public static ParamBuilder getLogParams(String deviceId, String logs) {
		ParamBuilder param = new ParamBuilder();
		param.append("action", "addUsrOpts");
		param.append("deviceId", deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", "android");
		param.append("platForm", "android");
		param.append("from", "android");
		param.append("appVersion", "1.3");
		param.append("logs", logs);
		return param;
	}
	
	/**
	 * Saved delivery addresses. Like getCXInfo, it omits phone and module and hardcodes "android"
	 * for deviceType and platForm.
	 */
	public static ParamBuilder getAddressParams(){
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchPdtOrderAddrs");
		param.append("deviceId", AppInfo.deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", "android");
		param.append("platForm", "android");
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}

	/*历史订单*/
	public static ParamBuilder getHistoryOrderAll(int start) {
		// The four getHistoryOrder builders send identical fields and differ only in the action
		// suffix (ByAll, ByOl, ByEx, ByAr). start is converted to text the same way in each.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "searchOrderListByAll");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start + "");
		return param;
	}

	/**
	 * Same as getHistoryOrderAll except for the searchOrderListByOl action.
	 */
	public static ParamBuilder getHistoryOrderOnline(int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "searchOrderListByOl");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start + "");
		return param;
	}
	/**
	 * Same as getHistoryOrderAll except for the searchOrderListByEx action.
	 */
	public static ParamBuilder getHistoryOrderEx(int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "searchOrderListByEx");
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start + "");
		return param;
	}
	/**
	 * Same as getHistoryOrderAll except for the searchOrderListByAr action.
	 */
	public static ParamBuilder getHistoryOrderAr(int start) {
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "searchOrderListByAr");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start + "");
		return param;
	}
	
	/*在线支付*/
	public static ParamBuilder getOnlineParams(){
		// Online-payment order list: the device block and the action only, with no arguments.
		ParamBuilder param = new ParamBuilder();
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("action","searchPayOlCartSiteOderList");
		param.append("deviceId",AppInfo.deviceId);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/*在线支付校验*/
	public static ParamBuilder getOnlineCheckParams(String siteIds,String orderIds){
		// siteIds and orderIds each travel as one string, so any list of ids must already be
		// joined by the caller in the form the server expects.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "searchPayOlPdtLastPrice");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("siteIds", siteIds);
		param.append("orderIds", orderIds);
		return param;
	}
	
	/*支付宝客户端*/
	public static ParamBuilder getZhiFuParams(String order){
		// Each of the four payment builders from here to getZhiFuXinYongParams sends tradeOrders
		// under its own action. getPayAcountParams, getPayAcountWebParams, getPayXinYongParams and
		// getPayChuZhiParams repeat the same four actions with tradeType "1" added.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("action", "baoPayTrade");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("appVersion","4.0.2");
		return param;
	} 
	
	/*支付宝Web*/
	public static ParamBuilder getZhiFuWebParams(String order) {
		// Sends the caller's order text as tradeOrders under the payChannelList action.
		// getPayAcountWebParams is the same request with tradeType "1".
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "payChannelList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("appVersion","4.0.2");
		return param;
	}
	/*翼付储值*/
	public static ParamBuilder getZhiFuChuZhiParams(String order){
		// Sends tradeOrders under wapPaySavTrade. getPayChuZhiParams is the same request with
		// tradeType "1".
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "wapPaySavTrade");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/*翼付信用*/
	public static ParamBuilder getZhiFuXinYongParams(String order){
		// Sends tradeOrders under wapPayCreTrade. getPayXinYongParams is the same request with
		// tradeType "1".
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "wapPayCreTrade");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/*满减卡*/
	public static ParamBuilder getPmtCards(){
		// Lists the user's cards for the searchUsrDeratePmtCards203 action. There are no
		// arguments; the user is identified only by the device block.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "searchUsrDeratePmtCards203");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/*微信*/
	public static ParamBuilder getWeiXin(String pdtId){
		// Carries pdtId and the device block but appends no action key.
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("pdtId",pdtId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/*收藏*/
	public static ParamBuilder getShouCang(JSONObject pdtInfo){
		// Adds one favourite. The product is sent as the JSON text of the given object.
		ParamBuilder param = new ParamBuilder();
		param.append("action","addFavorites300");
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		// JSONObject.toString gives compact JSON text. A null pdtInfo throws NullPointerException
		// here, before any builder is returned.
		param.append("pdtInfo",pdtInfo.toString());
		return param;
	}
	
	/*获取收藏信息*/
	public static ParamBuilder getShouCangData(){
		// Fetches favourites. It always sends pdtInfos as a literal empty JSON array, so the
		// request carries no local list.
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("action","searchUpdateFavorites");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("pdtInfos","[]");
		return param;
	}
	
	/*删除收藏*/
	public static ParamBuilder getShouCangDel(JSONArray del){
		// Removes favourites. The given JSONArray is sent as its JSON text under pdtIds, so one
		// request can name several products; a null array throws NullPointerException.
		ParamBuilder param = new ParamBuilder();
		param.append("action","removeFavorites");
		param.append("phone",AppInfo.phoneNumber);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("pdtIds",del.toString());
		return param;
	} 
	
	/*获取评价标签*/
	public static ParamBuilder getLable(String orderId){
		// Comment labels for one order, selected by orderId.
		ParamBuilder param = new ParamBuilder();
		param.append("action","searchOdPdtCtLables");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("orderId",orderId);
		return param;
	}
	
	/*推送设置*/
	public static ParamBuilder getSetPush(String pdtId,String isOn){
		// Turns notification for one favourite product on or off. isOn is a string sent as given;
		// no value is checked here.
		ParamBuilder param = new ParamBuilder();
		param.append("action","updateFavoritesByNotice");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("pdtId",pdtId);
		param.append("isOn",isOn);
		return param;
	}
	
	/*评论给标签*/
	public static ParamBuilder getCommentParams(String orderId,String labels,String usrComment){
		// Sends orderId, the chosen labels and the comment text, but appends no action key.
		// BASE_COMMENT names its action in the path instead.
		ParamBuilder param = new ParamBuilder();
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("appVersion","4.0.2");
		param.append("usrComment",usrComment);
		param.append("orderId",orderId);
		param.append("labels",labels);
		return param;
	
	}
	
	/*我的评论*/
	public static ParamBuilder getMyComment(String start){
		// The user's own comments. Unlike getCommentsParams, start arrives as a String and is sent
		// unchanged.
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("action","searchPdtCtsByDeviceId");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("start",start);
		return param;
	}
	
	/*网页地址公共参数*/
	public  static ParamBuilder getWebUrl(){
		// Only the common device block, with no action.
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/*顶帖子*/
	public static ParamBuilder getDingTie(String id){
		// Tip on one comment, identified by id.
		ParamBuilder param = new ParamBuilder();
		param.append("action","addPdtCommentTipLog");
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("id",id);
		return param;
	}
	/*数据上传*/
	public static ParamBuilder geDataUp(String type){
		// geDataUp and regetDataUp send the same fields, including type, and differ only in the
		// action. regetDataDown sends a code instead of a type under a third action.
		ParamBuilder param = new ParamBuilder();
		param.append("action","getDataMoveInfo");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("type",type);
		return param;
	}
	/**
	 * Same fields as geDataUp; only the action changes to reCreateDataMoveCode.
	 */
	public static ParamBuilder regetDataUp(String type){
		ParamBuilder param = new ParamBuilder();
		param.append("action","reCreateDataMoveCode");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("type",type);
		return param;
	}
	/**
	 * Starts a data move for the given code; it has no type key.
	 */
	public static ParamBuilder regetDataDown(String code){
		ParamBuilder param = new ParamBuilder();
		param.append("action","startDataMove");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("code",code);
		return param;
	}
	/**
	 * Flash-sale products of one zone. zoneId is passed as given and start goes in as an int.
	 */
	public static ParamBuilder getMiaoShao(String zoneId,int start){
		ParamBuilder param = new ParamBuilder();
		param.append("action","searchSeckillPdts");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("zoneId",zoneId);
		param.append("start",start);
		return param;
	}
	/**
	 * Checks one product inside a zone; both zoneId and pdtId must be supplied for the pair to
	 * identify it.
	 */
	public static ParamBuilder getCheckKill(String zoneId,String pdtId){
		ParamBuilder param = new ParamBuilder();
		param.append("action","searchSeckillBuyOff");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("deviceId",AppInfo.deviceId);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("zoneId",zoneId);
		param.append("pdtId",pdtId);
		return param;
	}
	/*登陆*/
	public static ParamBuilder getLogin(String type,String userId,String pwd,String logUrl,String userName){
		// Login. pwd, userName, logUrl and type are passed as given.
		ParamBuilder param = new ParamBuilder();
		param.append("action","usrLogin301");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		// The deviceId slot carries the caller's userId, not AppInfo.deviceId. getLogout,
		// getPersonInfo, getRegist and getHead fill it the same way.
		param.append("deviceId",userId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("type",type);
		param.append("logUrl",logUrl);
		param.append("userName",userName);
		param.append("pwd",pwd);
		return param;
	}
	/*登出*/
	public static ParamBuilder getLogout(String userId){
		// Logout for the given user, with deviceId taken from userId.
		ParamBuilder param = new ParamBuilder();
		param.append("action","usrLoginOut");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",userId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	/*个人信息*/
	public static ParamBuilder getPersonInfo(String userId){
		// User centre data, with deviceId taken from userId.
		ParamBuilder param = new ParamBuilder();
		param.append("action","searchUsrCenter");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",userId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	/*QQ用户信息*/
	public static ParamBuilder getQQUserInfo(String access_token,String appid,String openid){
		// QQ profile lookup. The app id is sent under oauth_consumer_key, and no AppInfo field is
		// used.
		ParamBuilder param = new ParamBuilder();
		param.append("access_token",access_token);
		param.append("oauth_consumer_key",appid);
		param.append("openid",openid);
		return param;
	}
	/*新浪微博用户信息*/
	public static ParamBuilder getSinaUserInfo(String access_token,String userid){
		// Weibo profile lookup. The user id is sent under the key uid.
		ParamBuilder param = new ParamBuilder();
		param.append("access_token",access_token);
		param.append("uid",userid);
		return param;
	}
	/*注册*/
	public static ParamBuilder getRegist(String userId,String pwd,String userName){
		// Registration, with deviceId taken from userId and the password and user name passed as
		// given.
		ParamBuilder param = new ParamBuilder();
		param.append("action","usrRegist");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",userId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("pwd",pwd);
		param.append("userName",userName);
		return param;
	}
	
	/**
	 * Device block only, with deviceId from userId and no action key. ADD_HEAD_IMG names its
	 * action in the path.
	 */
	public static ParamBuilder getHead(String userId){
		ParamBuilder param = new ParamBuilder();
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",userId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * Reads extended user info for the current AppInfo device. getUpPersonAtt writes it back with
	 * info.
	 */
	public static ParamBuilder getPersonAtt(){
		ParamBuilder param = new ParamBuilder();
		param.append("action","searchUsrInfoExtends");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * Saves extended user info. The info text is passed as given, so the caller produces its
	 * format.
	 */
	public static ParamBuilder getUpPersonAtt(String info){
		ParamBuilder param = new ParamBuilder();
		param.append("action","addUsrInfoExtends");
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("info",info);
		return param;
	}
	
	/**
	 * Posts a user question. info is sent as usrQuestion together with isOpen; there is no action
	 * key, and BASE_ASK names its action in the path.
	 */
	public static ParamBuilder getAsk(String info,String isOpen){
		ParamBuilder param = new ParamBuilder();
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("appVersion","4.0.2");
		param.append("usrQuestion",info);
		param.append("isOpen",isOpen);
		return param;
	}
	
	/**
	 * Question list page. start arrives as a String and is sent unchanged.
	 */
	public static ParamBuilder getQ(String classId, String start) {
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchUsrQuestions");
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start);
		// An empty classId leaves the key out entirely. classId must not be null, since equals is
		// called on it and a null value throws NullPointerException.
		if (!classId.equals("")) {
			param.append("classId", classId);
		}
		return param;
	}
	
	/**
	 * Detail page of one question qid, with start passed as a String.
	 */
	public static ParamBuilder getQDetail(String qid, String start) {
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchUsrQuestionDetail");
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("start", start);
		param.append("qid", qid);
		return param;
	}
	
	/**
	 * Arguments arrive as qid, usrReply, id; each value travels under its own key, so the append
	 * order below does not follow the argument order.
	 */
	public static ParamBuilder getRely(String qid, String usrReply, String id) {
		ParamBuilder param = new ParamBuilder();
		param.append("action", "addUsrQuestionReply");
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("id", id);
		param.append("usrReply", usrReply);
		param.append("qid", qid);
		return param;
	}
	
	/**
	 * Question categories, with no arguments.
	 */
	public static ParamBuilder getQKind() {
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchUsrQuestionClass");
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}
	/**
	 * Unread question notices, with no arguments.
	 */
	public static ParamBuilder getUnRead() {
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchQaUnReadNotice");
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		return param;
	}
	
	/**
	 * Visit information for one question qid.
	 */
	public static ParamBuilder getRefresh(String qid) {
		ParamBuilder param = new ParamBuilder();
		param.append("action", "searchUsrQuestionVistInfo");
		param.append("phone", AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("appVersion", "4.0.2");
		param.append("qid", qid);
		return param;
	}
	
	/**
	 * Same as getZhiFuParams plus tradeType "1".
	 */
	public static ParamBuilder getPayAcountParams(String order){
		ParamBuilder param = new ParamBuilder();
		param.append("phone",AppInfo.phoneNumber);
		param.append("module",AppInfo.module);
		param.append("srcDeviceId",AppInfo.srcDeviceId);
		param.append("action","baoPayTrade");
		param.append("deviceId",AppInfo.deviceId);
		param.append("deviceType",AppInfo.deviceType);
		param.append("platForm",AppInfo.platForm);
		param.append("from",AppInfo.from);
		param.append("tradeOrders",order);
		param.append("tradeType","1");
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * Same as getZhiFuWebParams plus tradeType "1".
	 */
	public static ParamBuilder getPayAcountWebParams(String order){
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "payChannelList");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("tradeType","1");
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * Same as getZhiFuXinYongParams plus tradeType "1".
	 */
	public static ParamBuilder getPayXinYongParams(String order){
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "wapPayCreTrade");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("tradeType","1");
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * Same as getZhiFuChuZhiParams plus tradeType "1".
	 */
	public static ParamBuilder getPayChuZhiParams(String order){
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "wapPaySavTrade");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("tradeType","1");
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * The first argument is the new payment password and the second the old one. They are sent as
	 * newPayPwd and oldPayPwd, so swapping them at a call site swaps the two keys.
	 */
	public static ParamBuilder setPassword(String newPassword,String oldPassword){
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "setPayPwd");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("newPayPwd",newPassword);
		param.append("oldPayPwd", oldPassword);
		param.append("appVersion", "4.0.2");
		return param;
	}
	/** 快钱支付 添加订单 **/ 
	public static ParamBuilder getZhiFuCosBParams(String order){
		// Adds the trade for this channel: tradeOrders under the buyerPayTrade action.
		// getPayByCosBParams sends the notify step for the same trade.
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "buyerPayTrade");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * 快钱更新支付后的状态
	 * @param tradeOrders : 交易流水号
	 * @param notifyData : 支付成功以后，快钱服务器返回的支付信息
	 * **/
	public static ParamBuilder getPayByCosBParams(String tradeOrders,String notifyData){
		// Both strings are sent as given. The notifyData text is passed through without parsing or
		// checks.
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "buyerPayTradeNotify");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",tradeOrders);
		param.append("notifyData",notifyData);
		param.append("appVersion","4.0.2");
		return param;
	}
	/**
	 * The cartId argument is sent under the key code with the cardReceive action.
	 */
	public static ParamBuilder getCart(String cartId){
		ParamBuilder param = new ParamBuilder();
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("phone",AppInfo.phoneNumber);
		param.append("module", AppInfo.module);
		param.append("action", "cardReceive");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("code",cartId);
		param.append("appVersion","4.0.2");
		return param;
	}
	/**
	 * 分享功能
	 */
	public static ParamBuilder sendStatus(String access_token,String status){
		// Two-key body with access_token and status, the same keys getSinaUpdate sends.
		ParamBuilder param = new ParamBuilder();
		param.append("access_token", access_token);
		param.append("status", status);
		return param;
	}
	
	/**
	 * Same keys and fixed values as getTXUpdate. Only the caller's token, text and openid vary,
	 * and the text goes under content.
	 */
	public static ParamBuilder sendContentTx(String access_token,String status,String openid){
		ParamBuilder param = new ParamBuilder();
		param.append("access_token", access_token);
		param.append("content", status);
		param.append("format", "json");
		param.append("clientip","192.168.1.2");
		// The consumer key comes from AppInfo.clientId, not from an argument.
		param.append("oauth_consumer_key", AppInfo.clientId);
		param.append("openid",openid);
		param.append("oauth_version","2.a");
		param.append("scope","all");
		return param;
	}
	
	/**
	 * QQ图文分享
	 */
	public static ParamBuilder sendContentQQ(String access_token,String title,String openid,String url,String imageUrl,String summary ,String oauth_consumer_key){
		// Share with text and image. imageUrl is sent under the key images, and the site label is
		// fixed text.
		ParamBuilder param = new ParamBuilder();
		param.append("oauth_consumer_key","YOUR_QQ_APP_ID");
		param.append("access_token", access_token);
		param.append("title",title);
		param.append("url", url);
		param.append("images", imageUrl);
		param.append("site", "美妆买手");
		param.append("openid",openid);
		param.append("summary",summary);
		param.append("openid",openid);
		return param;
	}
	/**
	 * 代付交易
	 */
	public static ParamBuilder getDaiFuParams(String order){
		// Sends tradeOrders under the daiFuTrade action, with no tradeType key.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "daiFuTrade");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("tradeOrders",order);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * 好评返现
	 */
	public static ParamBuilder getGoodParams(String replyId){
		// Sends replyId under the tipReply action.
		ParamBuilder param = new ParamBuilder();
		param.append("phone", AppInfo.phoneNumber);
		param.append("srcDeviceId", AppInfo.srcDeviceId);
		param.append("module", AppInfo.module);
		param.append("action", "tipReply");
		param.append("deviceId", AppInfo.deviceId);
		param.append("deviceType", AppInfo.deviceType);
		param.append("platForm", AppInfo.platForm);
		param.append("from", AppInfo.from);
		param.append("replyId",replyId);
		param.append("appVersion","4.0.2");
		return param;
	}
	
	/**
	 * 新浪图文
	 */
	public static ParamBuilder getSinaUpdate(String access_token,String status){
		// Same two keys as sendStatus.
		ParamBuilder param = new ParamBuilder();
		param.append("access_token",access_token);
		param.append("status",status);
		return param;
	}
	
	/**
	 * 腾讯图文
	 */
	public static ParamBuilder getTXUpdate(String access_token,String status,String openid){
		// Identical key set and fixed values to sendContentTx, with the consumer key again taken
		// from AppInfo.clientId.
		ParamBuilder param = new ParamBuilder();
		param.append("access_token",access_token);
		param.append("content",status);
		param.append("format", "json");
		param.append("clientip", "192.168.1.2");
		param.append("oauth_consumer_key", AppInfo.clientId);
		param.append("openid", openid);
		param.append("oauth_version", "2.a");
		param.append("scope", "all");
		return param;
	}
}
