/*
 * Connects the app's screens to the shop's mobile web services and to a few external social
 * endpoints. Most public methods follow one pattern. They turn a list of name/value pairs into a
 * query string or post body, pass it to the shared AsyncWeiboRunner with a fresh CustomListener,
 * and read the raw text that listener captured. They then give that text to a parser together with
 * a parse-type code. The parsers switch on the code to build the matching data-model object and
 * swallow parse errors, so callers get an empty list, null or -2 instead of an exception. Photo
 * uploads skip the runner and post multipart bodies through their own DefaultHttpClient, reporting
 * to the caller's listener directly. The bitmap helpers download images by URL, two of them
 * through a disk cache named after the URL. The only instance state is the runner; each request's
 * reply lives only in that call's listener.
 */
package com.syrerix.android.cosbuyer.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syrerix.android.cosbuyer.alipay.ZhiFuModle;
import com.syrerix.android.cosbuyer.database.tables.MyComment;
import com.syrerix.android.cosbuyer.datamodle.AskData;
import com.syrerix.android.cosbuyer.datamodle.BigKind;
import com.syrerix.android.cosbuyer.datamodle.BrandAllData;
import com.syrerix.android.cosbuyer.datamodle.BrandData;
import com.syrerix.android.cosbuyer.datamodle.CXArea;
import com.syrerix.android.cosbuyer.datamodle.CarData;
import com.syrerix.android.cosbuyer.datamodle.CartData;
import com.syrerix.android.cosbuyer.datamodle.CheckAddress;
import com.syrerix.android.cosbuyer.datamodle.ComInfo;
import com.syrerix.android.cosbuyer.datamodle.CommentSendResult;
import com.syrerix.android.cosbuyer.datamodle.Comments;
import com.syrerix.android.cosbuyer.datamodle.Data;
import com.syrerix.android.cosbuyer.datamodle.EffData;
import com.syrerix.android.cosbuyer.datamodle.GetCartData;
import com.syrerix.android.cosbuyer.datamodle.GoodsDetail;
import com.syrerix.android.cosbuyer.datamodle.GoodsListModle;
import com.syrerix.android.cosbuyer.datamodle.InitData;
import com.syrerix.android.cosbuyer.datamodle.LoginBackInfo;
import com.syrerix.android.cosbuyer.datamodle.ManJianGood;
import com.syrerix.android.cosbuyer.datamodle.MiaoSha;
import com.syrerix.android.cosbuyer.datamodle.MiddleKind;
import com.syrerix.android.cosbuyer.datamodle.OnLineGoods;
import com.syrerix.android.cosbuyer.datamodle.OnlineCheck;
import com.syrerix.android.cosbuyer.datamodle.OrderDetail;
import com.syrerix.android.cosbuyer.datamodle.OrderHistory;
import com.syrerix.android.cosbuyer.datamodle.OrderResult1;
import com.syrerix.android.cosbuyer.datamodle.PHData;
import com.syrerix.android.cosbuyer.datamodle.PayByCosBData;
import com.syrerix.android.cosbuyer.datamodle.PayByCosBData1;
import com.syrerix.android.cosbuyer.datamodle.PersonAtt;
import com.syrerix.android.cosbuyer.datamodle.PersonInfo;
import com.syrerix.android.cosbuyer.datamodle.Province;
import com.syrerix.android.cosbuyer.datamodle.QDetailData;
import com.syrerix.android.cosbuyer.datamodle.QKindData;
import com.syrerix.android.cosbuyer.datamodle.QQUserInfo;
import com.syrerix.android.cosbuyer.datamodle.QRefreshData;
import com.syrerix.android.cosbuyer.datamodle.Regist;
import com.syrerix.android.cosbuyer.datamodle.ReplyResult;
import com.syrerix.android.cosbuyer.datamodle.SendAddress;
import com.syrerix.android.cosbuyer.datamodle.SetPasswordData;
import com.syrerix.android.cosbuyer.datamodle.ShouCang;
import com.syrerix.android.cosbuyer.datamodle.SinaUserInfo;
import com.syrerix.android.cosbuyer.datamodle.SiteDiff;
import com.syrerix.android.cosbuyer.datamodle.SmallKind;
import com.syrerix.android.cosbuyer.datamodle.TuiJianData;
import com.syrerix.android.cosbuyer.datamodle.TuiJianGoods;
import com.syrerix.android.cosbuyer.datamodle.UnReadData;
import com.syrerix.android.cosbuyer.datamodle.ZXInfo;
import com.syrerix.android.cosbuyer.datamodle.commenInfo1;
import com.syrerix.android.cosbuyer.datamodle.jiFen;
import com.syrerix.android.cosbuyer.datamodle.lables;
import com.syrerix.android.cosbuyer.listener.RequestListener;
import com.syrerix.android.cosbuyer.util.BitMapUtils;
import com.syrerix.android.cosbuyer.util.FileUitls;
import com.syrerix.android.cosbuyer.util.LogUtil;
import com.syrerix.android.cosbuyer.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every runner-based method reads its result from the listener straight after runner.request
 * returns. A parsed value therefore exists only if the runner has already called onComplete on
 * that listener by then. Otherwise the stored reply is null and the parsers fall back to their
 * empty defaults.
 */
public class WebApi {
    
    /**
     * Parse-type codes: each public method passes one of these to a parser, and that parser's
     * switch maps it to a model class. A code only has an effect in a parser whose switch holds a
     * case for it. A new code therefore needs a case in the parser its method calls.
     */
    protected static final int PARSE_BIGKIND = 100;
    
    /**
     * The array parser builds SmallKind from this code; the object parser has an empty case for it
     * and returns null.
     */
    protected static final int PARSE_SMALLKIND = 101;
    
    protected static final int PARSE_GOODS = 102;
    
    protected static final int PARSE_SHOUCANG = 103;
    
    /**
     * The array parser builds MiddleKind from this code; the object parser's case is empty.
     */
    protected static final int PARSE_MIDDLEKIND = 104;
    
    protected static final int PARSE_GOODSLIST = 105;
    
    protected static final int PARSE_GOODSINFO = 106;
    
    protected static final int PARSE_COMINFO = 107;
    
    protected static final int PARSE_PRICEDIFF = 108;
    
    protected static final int PARSE_CXINFO = 109;
    
    protected static final int PARSE_ADDRESS = 110;
    
    protected static final int PARSE_ADDRESSVERSION = 111;
    
    protected static final int PARSE_CHECK = 112;
    
    protected static final int PARSE_CHECK_PRICE = 113;
    
    protected static final int PARSE_ORDER_HISTORY = 114;
    
    protected static final int PARSE_CANCLE = 115;
    
    protected static final int PARSE_ORDER_DETAIL = 116;
    
    protected static final int PARSE_INIT_INFO = 117;
    
    /**
     * The array parser maps each element to its "keyName" string; the object parser ignores this
     * code.
     */
    protected static final int PARSE_KEY_WORD = 118;
    
    protected static final int PARSE_CX = 119;
    
    /**
     * The array parser builds PHData; the object parser's case for this code is empty and yields
     * null.
     */
    protected static final int PARSE_PH = 120;
    
    protected static final int PARSE_BRAND_KIND = 121;
    
    protected static final int PARSE_BRAND_ALL = 122;
    
    protected static final int PARSE_TUIJIAN = 123;
    
    /**
     * The result type depends on the parser: Comments elements in the array parser, a single
     * commenInfo1 in the object parser.
     */
    protected static final int PARSE_COMMENTS = 124;
    
    protected static final int PARSE_TUIJIANGOODS = 125;
    
    /**
     * The array parser builds BigKind for this code, the same class as PARSE_BIGKIND; the object
     * parser's case is empty.
     */
    protected static final int PARSE_KIND = 126;
    
    /**
     * The object parser builds CarData from this code, while the array parser builds ManJianGood.
     */
    protected static final int PARSE_CARINFO = 127;
    
    protected static final int PARSE_JIFEN = 128;
    
    /**
     * PARAS_ADDRESS and PARAS_ORDER_RESULT share the value 129. This compiles because each switch
     * holds only one of them: PARAS_ADDRESS in the array parser and PARAS_ORDER_RESULT in the
     * object parser. Putting both into the same switch would be a duplicate case label.
     */
    protected static final int PARAS_ADDRESS = 129;
    
    protected static final int PARAS_ORDER_RESULT = 129;
    
    protected static final int PARAS_ONLINE_PAY = 130;
    
    protected static final int PARAS_ONLINE_CHECK = 131;
    
    protected static final int PARAS_ZHIFU = 132;
    
    /**
     * Recognised only by the object parser, which builds one CartData.
     */
    protected static final int PARAS_CART = 133;
    
    /**
     * The array parser builds ShouCang elements; the object parser has an empty case for this code
     * and returns null.
     */
    protected static final int PARAS_SHOUCANG = 134;
    
    protected static final int PARAS_EFF = 135;
    
    /**
     * Handled only by parseAsJSONArrayObject, which builds one lables object from the whole array.
     */
    protected static final int PARAS_LABLES = 136;

    protected static final int PARAS_MYCOMMENTS = 137;
    
    protected static final int PARAS_DATAUP = 138;
    
    protected static final int PARAS_MIAOSHA = 139;
    
    protected static final int PARAS_QQ_USERINFO = 140;
    
    protected static final int PARAS_PERSON_INFO = 141;
    
    protected static final int PARAS_SIAN_USERINFO = 142;
    
    protected static final int PARAS_RIGIST = 143;
    
    protected static final int PARAS_LOGIN = 144;
    
    /**
     * In the array parser this code makes the whole reply array a single PersonAtt instead of a
     * list.
     */
    protected static final int PARAS_GET_PERSON_ATT = 145;
    
    protected static final int PARAS_GET_Q = 146;
    
    protected static final int PARAS_GET_QDETAIL = 147;
    
    protected static final int PARAS_GET_Reply = 148;
    
    /**
     * The array parser builds QKindData and filters some ids out; the object parser's case is
     * empty.
     */
    protected static final int PARAS_GET_QKIND = 149;
    
    protected static final int PARAS_GET_UNREAD = 150;
    
    protected static final int PARAS_GET_QREFRESH = 151;
    
    protected static final int PARAS_GET_SETPASSWORD = 152;
    
    protected static final int PARAS_PAY_BY_COSB = 153;
    
    protected static final int PARAS_PAY_BY_COSB1 = 154;
    
    protected static final int PARAS_GETCART = 155;

    
    /**
     * Every runner request uses this same id, so a RequestListener sees reqId 1 for all of them
     * and cannot tell requests apart by id. The multipart upload methods report 1 on success and 0
     * on error instead.
     */
    private static final int REQUEST_ID = 1;
    
    /**
     * Created once in the constructor and shared by every runner-based method of this instance.
     */
    private AsyncWeiboRunner runner;
    
    public WebApi(){
        // Each WebApi gets its own runner, built around the client returned by
        // HttpClient.getInstance().
        HttpClient client = HttpClient.getInstance();
        runner = new AsyncWeiboRunner(client);
    }
    
    /**
     * 一级大类列表
     * @param params
     * @param listener
     * @return
     */
    public List<BigKind> bigKinds(List<NameValuePair> params,RequestListener listener){
        // A new CustomListener per call keeps this call's reply apart from other requests and
        // forwards callbacks to the caller's listener, which may be null.
        CustomListener mCustomListener = new CustomListener(listener);
        // The params go into the query string through parseGetUrl. Mode 1 is passed with a null
        // post body here, while the posted requests in this class pass 2 and a PostParameter
        // array.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        // Null if onComplete never reached this listener, for example after an I/O or service
        // error, which CustomListener only forwards.
        String response = mCustomListener.getResponse();
        // A lone JSON object reply is wrapped into a one-element list. A null or malformed reply
        // yields an empty list, not null.
        return parseAsJSONArray(response , PARSE_BIGKIND);
    }
    
    /**
     * 二级大类列表
     * @param params
     * @param listener
     * @return
     */
    public List<MiddleKind> middleKinds(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Same base-data service as bigKinds; only the params the caller sends select middle
        // categories.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // The parser passes an empty string as MiddleKind's second constructor argument, so
        // objects returned here get no value for it from this call.
        return parseAsJSONArray(response , PARSE_MIDDLEKIND);
    }
    
    /**
     * 三级小类列表
     * @param params
     * @param listener
     * @return
     */
    public List<SmallKind> smallKinds(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Query-string request to the base-data service with the caller's params.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // The parser passes two empty strings to SmallKind's extra constructor arguments.
        return parseAsJSONArray(response , PARSE_SMALLKIND);
    }
    
    /**
     * 商品列表
     * @param params
     * @param listener
     * @return
     */
    public List<GoodsListModle> goodsListModle(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Product search service; the params are URL-encoded into the query.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // The logged URL has raw, unencoded values, so it reads easily but differs from the exact
        // string sent when a value contains characters that need encoding.
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params));
        // Each array element becomes a GoodsListModle; an unparseable reply gives an empty list.
        return parseAsJSONArray(response , PARSE_GOODSLIST);
    }
    
    /**
     * 商品详情列表
     * @param params
     * @param listener
     * @return
     */
    public List<GoodsDetail> goodsDetails(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // This log line uses the encoded builder, so it matches the string passed to request.
        LogUtil.i("response", this.parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params));
        // A list comes back even when the service answers with a single object; that object
        // becomes the only element.
        return parseAsJSONArray(response , PARSE_GOODSINFO);
    }
    
    /**
     * 供货商列表
     * @param params
     * @param listener
     * @return
     */
    public List<ComInfo> comInfo(List<NameValuePair> params,RequestListener listener){
        
        CustomListener mCustomListener = new CustomListener(listener);
        // Supplier data comes from the base-data service, not the product search service.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        // Each element becomes a ComInfo; elements that are not JSON objects are skipped.
        return parseAsJSONArray(response , PARSE_COMINFO);
    }
    
    /**
     * Queries the product search service and maps each element to ZXInfo. There is no logging, and
     * any failure gives an empty list.
     */
    public List<ZXInfo> cxInfo(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        return parseAsJSONArray(response , PARSE_CXINFO);
    }
    
    /**
     * Produces SiteDiff elements, as checkPrice does. The two codes differ but the array parser
     * maps both to the same constructor.
     */
    public List<SiteDiff> priceDiff(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        return parseAsJSONArray(response , PARSE_PRICEDIFF);
    }
    
    /**
     * 地址版本
     * @param params
     * @param listener
     * @return
     */
    public int addrVersion(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Address data comes from the base-data service with the caller's params in the query
        // string.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // Reads the integer field "ver" through parseAsJSON. Example: a reply {"ver":7} is wrapped
        // to [{"ver":7}] and gives 7. A null, empty or non-JSON reply, or one without an integer
        // "ver", gives -2, so -2 means no usable version.
        return parseAsJSON(response, "ver");
    }
    
    /**
     * 地址实体
     * @param params
     * @param listener
     * @return
     */
    public List<Province> addrInfo(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // Each element becomes a Province; an unparseable reply yields an empty list.
        return parseAsJSONArray(response, PARSE_ADDRESS);
    }
    
    /**
     * 地址验证
     * @param params
     * @param listener
     * @return
     */
    public List<CheckAddress> checkAddress(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Sent to the order service, unlike the other address calls, which use the base-data
        // service.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // Each element becomes a CheckAddress.
        return parseAsJSONArray(response, PARSE_CHECK);
    }
    
    /**
     * 价格验证
     * @param params
     * @param listener
     * @return
     */
    public List<SiteDiff> checkPrice(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // PARSE_CHECK_PRICE builds SiteDiff elements, the same class priceDiff returns.
        return  parseAsJSONArray(response, PARSE_CHECK_PRICE);
    }
    
    /**
     * 立即下单
     * @param params
     * @param listener
     * @return
     */
    public OrderResult1 orderNow(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // The order fields travel in the body. The URL has no query because null params return the
        // bare URL, parsePostParams skips null entries, and mode 2 is passed.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", null), parsePostParams(params), 2, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", response);
        // This URL is built from the posted params only for the log; it is not what was sent.
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params));
        // The object parser builds one OrderResult1; a missing or malformed reply returns null.
        return parseAsJSONObject(response, PARAS_ORDER_RESULT);
    }
    
    /**
     * 订单历史列表
     * @param params
     * @param listener
     * @return
     */
    public OrderHistory orderHistoryList(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params));
        // The reply is a single JSON object, so the object parser is used and builds one
        // OrderHistory rather than a list.
        return parseAsJSONObject(response, PARSE_ORDER_HISTORY);
    }
    
    /**
     * 取消订单
     * @param params
     * @param listener
     * @return
     */
    public String cancleOrder(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params), null, 1, mCustomListener, false);
        // Returns the raw reply text unparsed; null when no onComplete reached the listener.
        return mCustomListener.getResponse();
    }
    
    /**
     * 订单详情
     * @param params
     * @param listener
     * @return
     */
    public OrderDetail orderDetail(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // One OrderDetail, or null if the reply is missing or not a JSON object.
        return parseAsJSONObject(response, PARSE_ORDER_DETAIL);
    }
    
    /**
     * 获取初始化信息
     * @param params
     * @param listener
     * @return
     */
    public InitData initData(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // Logs the readable, unencoded form of the request URL.
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        // PARSE_INIT_INFO is the last case in the object parser and builds one InitData.
        return parseAsJSONObject(response, PARSE_INIT_INFO);
    }
    
    /**
     * 热门关键字
     * @param params
     * @param listener
     * @return
     */
    public List<String> keyWords(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // Each element's "keyName" becomes one entry. An element without that key throws
        // JSONException inside the loop and is skipped, so the list can be shorter than the reply
        // array.
        return parseAsJSONArray(response, PARSE_KEY_WORD);
    }
    
    /**
     * 促销区列表
     * @param params
     * @param listener
     * @return
     */
    public List<CXArea> cxList(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Goes to the promotion-zone service, the only call in this class that does.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPmtZoneService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // Each element becomes a CXArea.
        return parseAsJSONArray(response, PARSE_CX);
    }
    
    /**
     * Product search request whose elements become PHData through the array parser; failures give
     * an empty list.
     */
    public List<PHData> phList(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        return parseAsJSONArray(response, PARSE_PH);
    }
    
    /**
     * Base-data request whose elements become BrandData; there is no logging.
     */
    public List<BrandData> brandKind(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        return parseAsJSONArray(response, PARSE_BRAND_KIND);
    }
    
    /**
     * Uses the object parser, where PARSE_COMMENTS builds a commenInfo1. The array parser would
     * build Comments elements for the same code, so the parser chosen decides the returned type.
     */
    public commenInfo1 comments(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        return parseAsJSONObject(response, PARSE_COMMENTS);
    }

    
    /**
     * Each element becomes a BrandAllData; both the unencoded URL and the parse results are
     * logged.
     */
    public List<BrandAllData> brandAll(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        return parseAsJSONArray(response, PARSE_BRAND_ALL);
    }
    
    /**
     * One TuiJianData built from the whole reply object, or null on any parse failure.
     */
    public TuiJianData tuiJian(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        return parseAsJSONObject(response, PARSE_TUIJIAN);
    }
    
    /**
     * The only request in this class that passes true as the runner's last argument. It returns
     * the raw reply, or null if none was captured.
     */
    public String optType(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, true);
        return mCustomListener.getResponse();
    }
    
    /**
     * Builds the param list through UrlManage.getOptParams, sends it through optType with no
     * listener and drops the reply. Any exception, including one raised while building the params,
     * is printed and not rethrown.
     */
    public void optTypeSend(String optType,String optContent){
        try {
            ParamBuilder param = UrlManage.getOptParams(optType,optContent);
            optType(param.getParamList(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Posts the params as a body (URL without query, mode 2) to the base-data service and returns
     * the raw reply text.
     */
    public String sendIdea(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService",null), parsePostParams(params), 2, mCustomListener, false);
        return mCustomListener.getResponse();
    }
    
    /**
     * One TuiJianGoods built by the object parser from the product search reply.
     */
    public TuiJianGoods tuiJianGoods(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params));
        return parseAsJSONObject(response, PARSE_TUIJIANGOODS);
    }
    
    /**
     * PARSE_KIND maps to BigKind in the array parser, so this returns the same element type as
     * bigKinds; apart from logging, the two calls differ only in the params callers pass.
     */
    public List<BigKind> getKinds(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        return parseAsJSONArray(response, PARSE_KIND);
    }
    /**
     * Uses the object parser, where PARSE_CARINFO builds one CarData rather than ManJianGood
     * elements.
     */
    public CarData getCarInfo(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params));
        // Appending "" turns a null reply into the text "null", so the log call always gets a
        // string.
        LogUtil.i("response", response+"");
        return parseAsJSONObject(response, PARSE_CARINFO);
    }
    /**
     * One jiFen object from the base-data reply, or null on failure.
     */
    public jiFen getJiFen(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        return parseAsJSONObject(response, PARSE_JIFEN);
    }
    
    /**
     * Posted like sendIdea. It returns the raw reply and logs both a readable URL built from the
     * posted params and the reply.
     */
    public String sendLog (List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService",null), parsePostParams(params), 2, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response);
        return response;
    }
    /**
     * 地址
     * 
     * @param params
     * @param listener
     * @return
     */
    public List<SendAddress> getAddress(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();  
        LogUtil.i("responsea", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params));
        // PARAS_ADDRESS is recognised only by the array parser, which produces SendAddress
        // elements.
        return parseAsJSONArray(response, PARAS_ADDRESS);
    }
    /**
     * 获取在线商品
     */
    public OnLineGoods onlineGoods(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response);
        // One OnLineGoods from the order-service reply, or null if the reply is not a JSON object.
        return parseAsJSONObject(response, PARAS_ONLINE_PAY);
    }
    
    /**
     * 检查在线商品
     * 
     */
    public OnlineCheck onlineCheckParams(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params ), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params));
        LogUtil.i("response", response);
        // One OnlineCheck from the order-service reply; the raw reply is logged first.
        return parseAsJSONObject(response, PARAS_ONLINE_CHECK);
    }
    
    /**
     * 支付宝
     */
    public ZhiFuModle zhiFuModle(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Sent to the trade service with the caller's params in the query string.
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appTradeService" , params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appTradeService", params));
        LogUtil.i("response", response);
        // One ZhiFuModle, built by the object parser.
        return parseAsJSONObject(response, PARAS_ZHIFU);
    }
    /**
     * 获得购物车列表
     */
    public CartData getCartList(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService" , params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response",this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appOrderService", params));
        // PARAS_CART builds one CartData from the order service. getCart uses PARAS_GETCART
        // against the base-data service and builds GetCartData instead.
        return parseAsJSONObject(response, PARAS_CART);
    }
    /**
     * 获取 收藏的商品的id
     */
    public String getShouCang(List<NameValuePair> params , RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response",this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response);
        // Returns the raw reply unparsed; it is logged before returning.
        return response ;
    }
    /**
     * 获取收藏内容
     */
    public List<ShouCang> getShouCangData (List<NameValuePair> params , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", response);
        // PARAS_SHOUCANG builds ShouCang elements here. The object parser has an empty case for
        // the same code and would return null.
        return parseAsJSONArray(response, PARAS_SHOUCANG);
    }
    
    /**
     * 删除收藏商品
     */
    public String getShouCangDel(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params  ), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", response); 
        // Raw reply text is returned and logged.
        return response ;
    }
    
    /**
     * 设置推送
     */
    public String setPush(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params  ), null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // Raw reply text, unlogged, or null if nothing was captured.
        return response ;
    }
    
    /**
     *评论标签获取 
     */
    public lables getLables (List<NameValuePair> params , RequestListener listener  ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appOrderService" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", response);
        // The reply must already be a JSON array: parseAsJSONArrayObject does not wrap a lone
        // object the way parseAsJSONArray does, and any parse failure returns null.
        return parseAsJSONArrayObject(response, PARAS_LABLES);
    }
    
    /**
     * 评论历史
     */
    public MyComment getMyComments (List<NameValuePair> params , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        // PARAS_MYCOMMENTS builds one MyComment from the database tables package directly from the
        // reply object.
        return parseAsJSONObject(response, PARAS_MYCOMMENTS);
        
    }
    
    /**
     * Base-data request whose array elements become EffData; an unparseable reply gives an empty
     * list.
     */
    public List<EffData> getEff (List<NameValuePair> params , RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        return parseAsJSONArray(response, PARAS_EFF );
        
    }
    /**
     * 丁贴
     */
    public String dingtie (List<NameValuePair> params , RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        // Raw reply text is returned; only the URL is logged.
        return response;
        
    }
    /**
     * 数据上报
     */
    public Data dataUp (List<NameValuePair> params , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        // Uses the same service and PARAS_DATAUP code as downData, so both return a Data parsed
        // the same way; only the params callers pass differ.
        return parseAsJSONObject(response, PARAS_DATAUP );
        
    }
    
    /**
     * 数据更新
     */
    public Data downData(List<NameValuePair> params , RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params ) , null , 1 , mCustomListener , false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        // Same parse path as dataUp, giving one Data or null.
        return parseAsJSONObject(response, PARAS_DATAUP );
    }
    
    /**
     * 秒杀
     */
    public MiaoSha miaoshaData (List<NameValuePair> params , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params));
        // One MiaoSha from the product search reply.
        return parseAsJSONObject(response, PARAS_MIAOSHA );
        
    }
    
    /**
     * 秒杀检测
     */
    public String checkKill (List<NameValuePair> params  , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID, parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appPdtSearchService", params));
        LogUtil.i("response", response);
        // Raw reply text, logged before returning, with no parsing.
        return response ;
        
    }
    
    /**
     * QQ获取个人信息
     */
    public QQUserInfo getQQUserInfo (List<NameValuePair> params  , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Goes to an external user-info endpoint through the same runner and URL builder. Nothing
        // is added to the params, so the caller's list must hold everything that endpoint needs.
        runner.request(REQUEST_ID, parseGetUrl("https://graph.qq.com/user/get_simple_userinfo" , params) , null, 1, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("https://graph.qq.com/user/get_simple_userinfo", params));
        LogUtil.i("response", response);
        // One QQUserInfo built from the reply object, or null on failure.
        return parseAsJSONObject(response,PARAS_QQ_USERINFO);
    }
    
    /**
     * 本地用户
     */
    public LoginBackInfo getLogin(List<NameValuePair> params  ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" , params ) , null , 1 , mCustomListener , false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response);
        // One LoginBackInfo built by the object parser.
        return parseAsJSONObject(response, PARAS_LOGIN);
    }
    
    /**
     * 获取个人信息
     */
    public PersonInfo getPersonInfo(List<NameValuePair> params , RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // One PersonInfo built from the reply object.
        return parseAsJSONObject(response, PARAS_PERSON_INFO);
    }
    
    /**
     * 注销
     */
    public String getLogout (List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // Raw reply text of the logout request.
        return response ;
    }
    
    
    /**
     * 获取新浪用户信息
     */
    public SinaUserInfo getSinaUserInfo(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // External user-info request built the same way as the shop's queries, with every param in
        // the query string.
        runner.request(REQUEST_ID , parseGetUrl("https://api.weibo.com/2/users/show.json" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("https://api.weibo.com/2/users/show.json",params));
        LogUtil.i("response" , response ); 
        // One SinaUserInfo from the reply object.
        return parseAsJSONObject(response, PARAS_SIAN_USERINFO);
    }
    
    /**
     * 注册
     */
    public Regist getRegist(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // One Regist, or null if the reply is missing or malformed.
        return parseAsJSONObject(response, PARAS_RIGIST);
    }
    /**
     * 获取信息列表
     */
    public PersonAtt getPersonAtt(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // Returns a single PersonAtt built from the whole reply array rather than a list. It is
        // null when the reply cannot be read as an array.
        return parseAsJSONArray(response, PARAS_GET_PERSON_ATT);
      
    }


    /**
     * 设置个人信息
     */
    public String getSetPersonAtt(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // Raw reply of the update request, logged and returned.
        return response;
  
    }
    
    /**
     * 获取问答列表
     */
    public AskData getQ (List<NameValuePair> params , RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // One AskData from the reply object.
        return parseAsJSONObject(response, PARAS_GET_Q);
    }
    
    /**
     * 获取问题详情
     */
    public QDetailData getQDetail(List<NameValuePair> params , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // One QDetailData from the reply object.
        return parseAsJSONObject(response, PARAS_GET_QDETAIL);
        
    }
    
    /**
     * 回答问题
     */
    public ReplyResult getReply(List<NameValuePair> params ,RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response" , response ); 
        // Sent as a query string with mode 1, like the read calls; the outcome comes back as one
        // ReplyResult.
        return parseAsJSONObject(response, PARAS_GET_Reply);  
    }
    
    /**
     * 获取问答分类列表
     */
    public List<QKindData> getQKind(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response); 
        // The array parser drops categories whose id is -1, -3, 0 or 00, so the list holds only
        // the remaining categories.
        return parseAsJSONArray(response, PARAS_GET_QKIND);
    }
    
    /**
     * 获取未读条目
     */
    public UnReadData getUnRead (List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response); 
        // One UnReadData from the reply object.
        return parseAsJSONObject(response, PARAS_GET_UNREAD);
    }
    
    /**
     * 获取刷新数据
     */
    public QRefreshData getRefresh(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response); 
        // One QRefreshData from the reply object.
        return parseAsJSONObject(response, PARAS_GET_QREFRESH);
    }
    
    /**
     * 设置密码
     */
    public SetPasswordData setPassword(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response); 
        // The result becomes one SetPasswordData, or null if the reply cannot be parsed.
        return parseAsJSONObject(response, PARAS_GET_SETPASSWORD);
    }
    
    
    /**
     * 通过cosB来支付
     */
    public PayByCosBData payByCosB(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appTradeService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appTradeService", params));
        LogUtil.i("response", response); 
        // Trade-service reply parsed into one PayByCosBData.
        return parseAsJSONObject(response, PARAS_PAY_BY_COSB);
    }
    
    /**
     * 通过cosB来支付1
     */
    public PayByCosBData1 payByCosB1(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appTradeService"  ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appTradeService" , params));
        LogUtil.i("response", response); 
        // Same trade service as payByCosB, but parsed into PayByCosBData1 under its own code.
        return parseAsJSONObject(response, PARAS_PAY_BY_COSB1);
    }
    
    /**
     * 获取支付操作
     */
    public GetCartData getCart(List<NameValuePair> params ,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService" ,params ) , null , 1 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrlUnEncode("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response); 
        // One GetCartData from the base-data reply.
        return parseAsJSONObject(response, PARAS_GETCART);
    }
    
    /**
     * 分享到QQ空间
     * @param params
     * @param listener
     */
    public void sendQQZone(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // The params travel in the URL although mode 2 is passed and the post argument is null.
        // The reply is only logged, so the outcome reaches the caller solely through its listener.
        runner.request(REQUEST_ID , parseGetUrl( "https://graph.qq.com/share/add_share" , params), null, 2, mCustomListener, false);
        String response = mCustomListener.getResponse();
        
        LogUtil.i("response", this.parseGetUrl("https://graph.qq.com/share/add_share", params));
        LogUtil.i("response", response);
    }
    /**
     * 代付
     */
    public String getDaifu (List<NameValuePair> params , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appTradeService" ,params ) , null , 1 , mCustomListener ,false );
        // Raw trade-service reply, unlogged.
        return mCustomListener.getResponse();
    }
    
    /**
     * 赞
     */
    public void good(List<NameValuePair> params , RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Built like sendQQZone: params in the query string, null body, mode 2, and the reply is
        // only logged.
        runner.request(REQUEST_ID , parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService"  ,params ) , null , 2 , mCustomListener ,false );
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrl("http://www.shop.example:5121/cosBuyer/mobile/appBaseDataService", params));
        LogUtil.i("response", response);
    }
    
    
    
    /**
     * 新浪微博发表状态
     * @param params
     * @param listener
     */
    public void  sendSinaState(List<NameValuePair> params,RequestListener listener ){
        CustomListener mCustomListener = new CustomListener(listener);
        // The status fields are posted as a body to the external endpoint, whose URL carries no
        // query.
        runner.request(REQUEST_ID, parseGetUrl("https://api.weibo.com/2/statuses/update.json",null) , this.parsePostParams(params), 2, mCustomListener, false);
        String response = mCustomListener.getResponse();
        // The logged URL is rebuilt from the posted params for reading; the request itself had no
        // query string.
        LogUtil.i("response", this.parseGetUrl("https://api.weibo.com/2/statuses/update.json", params));
        LogUtil.i("response", response);
    }
    
    /**
     * 腾讯微博发表状态
     * @param params
     * @param listener
     */
    public void sendTXState(List<NameValuePair> params,RequestListener listener){
        CustomListener mCustomListener = new CustomListener(listener);
        // Posted exactly like sendSinaState, to a different external endpoint; nothing is
        // returned.
        runner.request(REQUEST_ID, parseGetUrl("https://open.t.qq.com/api/t/add",null) , this.parsePostParams(params), 2, mCustomListener, false);
        String response = mCustomListener.getResponse();
        LogUtil.i("response", this.parseGetUrl("https://open.t.qq.com/api/t/add", params));
        LogUtil.i("response", response);
    }
    
    /**
     * 发图片
     * @throws IOException 
     * @throws ClientProtocolException 
     */
    public CommentSendResult sendComment(List<NameValuePair> params,Bitmap bitmap,RequestListener listener) throws ClientProtocolException, IOException{
        StringBuilder s;
        // Stays null unless the reply parses as a JSON object, so null is the result on any
        // failure.
        CommentSendResult comment = null;
        // A fresh client per call; the finally block shuts down its connection manager so no
        // connection outlives the call.
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();        
        HttpPost postRequest = new HttpPost("http://www.shop.example:5121/cosBuyer/mobile/orderPdtCommentService!addUsrOrderComment.action");
        // Each param becomes a UTF-8 text part named after it. These parts are built outside the
        // try, so exceptions from building them propagate under the throws clause.
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (NameValuePair value : params) {
            StringBody stringBody = new StringBody(value.getValue() , Charset.forName("UTF-8"));  
            reqEntity.addPart(value.getName() , stringBody);  
        }
        // Without a bitmap only the text parts are posted.
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // JPEG at quality 75, sent as part "imgs" with the file name comment.jpg.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos); 
                byte[] data = bos.toByteArray();
                ByteArrayBody bab = new ByteArrayBody(data, "comment.jpg");  
                reqEntity.addPart("imgs" , bab);
            } catch (Exception e) {
                // If compression fails, a text part under the same name "imgs" replaces the image
                // so the request still goes out.
                reqEntity.addPart("imgs", new StringBody("image error"));
                Log.i("comment", "上传图片失败"+e.toString());
            }
        } 
        postRequest.setEntity(reqEntity); 
        try {  
             // execute blocks until the reply arrives, so the whole method runs synchronously on
             // the caller's thread.
             HttpResponse response = httpClient.execute(postRequest);  
             BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));  
             String sResponse;  
             s = new StringBuilder();    
             // readLine strips line breaks, so a multi-line reply is joined into one string
             // without separators, which JSON parsing tolerates.
             while ((sResponse = reader.readLine()) != null) {  
                  s = s.append(sResponse);  
             }  
             Log.i("test",">>>>>>>>>>>>>>>>>>>>>>>>>>"+s);
             // A reply that is not a JSON object throws here and lands in the catch, which reports
             // onWeiboError(0, "") instead of onComplete.
             comment = new CommentSendResult(new JSONObject(s.toString()));
             // True whenever the constructor returns, so onComplete(1, "") fires exactly when the
             // reply parsed.
             if(comment!=null){
                 listener.onComplete(1 , "");
             }
        } catch (Exception e){  
            e.printStackTrace();
            // The listener is called here without a null check, unlike in CustomListener, so every
            // upload method in this class needs a real listener.
            listener.onWeiboError(0, "");
        } finally {
            // Runs on both paths, after the reply has been fully read or the failure reported.
            httpClient.getConnectionManager().shutdown();
        }  
        return comment;  
       
    }
    

    /**
     * Posts a question with an optional photo, built the same way as sendComment. Success here
     * means the reply text contains "imgUrl", which fires onComplete(1, ""); any other reply fires
     * neither callback. The raw text read so far is returned, possibly empty.
     */
    public String  sendAsk(List<NameValuePair> params,Bitmap bitmap,RequestListener listener) throws ClientProtocolException, IOException{
        // Created up front, so the return never sees null even when execute fails.
        StringBuilder s = new StringBuilder();
       
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();        
        HttpPost postRequest = new HttpPost("http://www.shop.example:5121/cosBuyer/mobile/orderPdtCommentService!addUserQuestion.action?");
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (NameValuePair value : params) {
            StringBody stringBody = new StringBody(value.getValue() , Charset.forName("UTF-8"));  
            reqEntity.addPart(value.getName() , stringBody);  
        }
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos); 
                byte[] data = bos.toByteArray();
                ByteArrayBody bab = new ByteArrayBody(data, "comment.jpg");  
                reqEntity.addPart("imgs" , bab);
            } catch (Exception e) {
                reqEntity.addPart("imgs", new StringBody("image error"));
                Log.i("comment", "上传图片失败"+e.toString());
            }
        } 
        postRequest.setEntity(reqEntity); 
        try {  
             HttpResponse response = httpClient.execute(postRequest);  
             BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));  
             String sResponse;  
               
             while ((sResponse = reader.readLine()) != null) {  
                  s = s.append(sResponse);  
             }  
             Log.i("test",">>>>>>>>>>>>>>>>>>>>>>>>>>"+s);
             // Substring test: a reply {"imgUrl":"x"} counts as success, while {"result":"ok"}
             // fires no callback at all.
             if(s.toString().contains("imgUrl")){
                 listener.onComplete(1 , "");
             }
        } catch (Exception e){  
            e.printStackTrace();
            listener.onWeiboError(0, "");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }  
        return s.toString();  
    
}
    
    /**
     * Uploads a profile image in the same multipart form as sendComment, again under "imgs". Any
     * non-empty reply counts as success for onComplete. The method returns the reply, or an empty
     * string if execute or the reader failed.
     */
    public String setHeadImg(List<NameValuePair> params , Bitmap bitmap , RequestListener listener) throws ClientProtocolException,IOException{
        // Left null until the reply stream is open; the return turns null into an empty string.
        StringBuilder s = null;
        
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();        
        HttpPost postRequest = new HttpPost("http://www.shop.example:5121/cosBuyer/mobile/orderPdtCommentService!usrUploadLogo.action");
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (NameValuePair value : params) {
            StringBody stringBody = new StringBody(value.getValue() , Charset.forName("UTF-8"));  
            reqEntity.addPart(value.getName() , stringBody);  
        }
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos); 
                byte[] data = bos.toByteArray();
                ByteArrayBody bab = new ByteArrayBody(data, "comment.jpg");  
                reqEntity.addPart("imgs" , bab);
            } catch (Exception e) {
                reqEntity.addPart("imgs", new StringBody("image error"));
                Log.i("test", "上传图片失败"+e.toString());
            }
        } 
        postRequest.setEntity(reqEntity); 
        try {  
             HttpResponse response = httpClient.execute(postRequest);  
             BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));  
             String sResponse;  
             s = new StringBuilder();    
             while ((sResponse = reader.readLine()) != null) {  
                  s = s.append(sResponse);  
             }  
             Log.i("test",">>>>>>>>>>>>>>>>>>>>>>>>>>"+s);
             // Any body at all, even an error message, counts as success; an empty body fires no
             // callback.
             if(!(s.toString().equals(""))){
                 listener.onComplete(1 , "");
             }
             
        } catch (Exception e){  
            e.printStackTrace();
            listener.onWeiboError(0, "");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }  
        return s == null ? "" : s.toString();  
    }
    
    
    /**
     * General form of the uploads: the caller supplies the target url, and the image part is named
     * "pic" instead of "imgs". The success rule and return value match setHeadImg.
     */
    public String sendImageByPost(List<NameValuePair> params , Bitmap bitmap , String url , RequestListener listener ) throws ClientProtocolException,IOException{
        StringBuilder s = null;
        
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();        
        HttpPost postRequest = new HttpPost(url);
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        for (NameValuePair value : params) {
            StringBody stringBody = new StringBody(value.getValue() , Charset.forName("UTF-8"));  
            reqEntity.addPart(value.getName() , stringBody);  
        }
        if (bitmap != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos); 
                byte[] data = bos.toByteArray();
                ByteArrayBody bab = new ByteArrayBody(data, "comment.jpg");  
                // Same JPEG settings as the other uploads, but under the part name "pic".
                reqEntity.addPart("pic" , bab);
            } catch (Exception e) {
                reqEntity.addPart("pic", new StringBody("image error"));
                Log.i("test", "上传图片失败"+e.toString());
            }
        } 
        postRequest.setEntity(reqEntity); 
        try {  
             HttpResponse response = httpClient.execute(postRequest);  
             BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));  
             String sResponse;  
             s = new StringBuilder();    
             while ((sResponse = reader.readLine()) != null) {  
                  s = s.append(sResponse);  
             }  
             Log.i("test",">>>>>>>>>>>>>>>>>>>>>>>>>>"+s);
             if(!(s.toString().equals(""))){
                 listener.onComplete(1 , "");
             }
             
        } catch (Exception e){  
            e.printStackTrace();
            listener.onWeiboError(0, "");
        } finally {
            httpClient.getConnectionManager().shutdown();
        }  
        return s == null ? "" : s.toString();  
    }
    
    /**
     * Returns the image for a URL from the disk cache when a readable file exists. Otherwise it
     * downloads the image, decodes it at full size and writes the downloaded bytes to the cache.
     * All network and file work runs on the calling thread.
     */
    public Bitmap getBitmap(String imageUrl){
        File file = new File("sdcard/cosbuyer/");
        // mkdir creates only the last directory level, and its result is not checked.
        if(!file.exists()){
            file.mkdir();
        }
        // Cache name from the URL: "/" becomes "_", ":" is removed and ".jpg" or ".png" becomes
        // ".pic". Example: x/y:z.jpg maps to /sdcard/cosbuyer/x_yz.pic. URLs that differ only in
        // those characters share one file.
        String imageName = "/sdcard/cosbuyer/" +imageUrl.replace("/", "_").replace(":", "").replace(".jpg", ".pic").replace(".png", ".pic");
        byte[] imageBytes = null;
        // Null means no usable cached copy and triggers the download.
        Bitmap bitmap = FileUitls.getImageFromDisk(imageName);
        LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> bitmap"+bitmap);
        if(bitmap == null){
            URL uri;  
            InputStream in = null;  
            int ch;
            ByteArrayOutputStream osImage;
            osImage = new ByteArrayOutputStream();
            // The stream is copied in 512-byte chunks until read returns -1.
            byte[] b = new byte[512];
            try {  
                uri = new URL(imageUrl);  
                URLConnection conn = uri.openConnection();
 
                
                conn.connect();  
    
    
                in = conn.getInputStream();  
                
                while (true) {
                    ch = in.read(b);
                    if (ch == -1) {
                        break;
                    }
                    osImage.write(b, 0, ch);
                }
    
    
            } catch (Exception e) {
    
                // A failed connection or read is only printed; whatever bytes arrived, possibly
                // none, are still decoded and written below.
                e.printStackTrace();
    
            }
    
            
            // Closing sits outside the copy's try, so the stream is closed whether or not the copy
            // finished.
            try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
            imageBytes = osImage.toByteArray();
            // decodeByteArray returns null for empty or undecodable bytes, and that null becomes
            // the method's result.
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0 ,imageBytes.length);
            // The bytes are written to the cache even when the download produced none.
            FileUitls.writeDisk(imageBytes, imageName);
        }
        return bitmap;
    }
    
    
    /**
     * Size-limited variant. The cache is read through BitMapUtils.getimage with the size. A fresh
     * download is decoded with a sample size chosen from its byte count, then passed through
     * BitMapUtils.compressImage with the same size before returning.
     */
    public Bitmap getBitmap(String imageUrl , int size ){
        File file = new File("sdcard/cosbuyer/");
        if(!file.exists()){
            file.mkdir();
        }
        String imageName = "/sdcard/cosbuyer/" +imageUrl.replace("/", "_").replace(":", "").replace(".jpg", ".pic").replace(".png", ".pic");
        Bitmap bitmap = null;
        byte[] imageBytes = null;
        // The size argument is passed to the cache reader, so a cached file comes back through the
        // same size handling as BitMapUtils applies.
        bitmap = BitMapUtils.getimage(imageName, size);
        LogUtil.i("test", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> bitmap"+bitmap);
        if(bitmap == null){
            Bitmap image = null;  
            URL uri;  
            URLConnection conn;
            InputStream in = null;  
            int ch;  
            ByteArrayOutputStream osImage;
            osImage = new ByteArrayOutputStream();
            byte[] b = new byte[512];
            try {  
                uri = new URL(imageUrl);  
                conn = uri.openConnection();
 
                
                conn.connect();  
    
    
                in = conn.getInputStream();  
                
                while (true) {
                    ch = in.read(b);
                    if (ch == -1) {
                        break;
                    }
                    osImage.write(b, 0, ch);
                }
    
    
            } catch (Exception e) {
    
                e.printStackTrace();
    
            }
            
            try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
            imageBytes = osImage.toByteArray();
            LogUtil.i("test", "imageBytes size : " + imageBytes.length);
            // Only non-empty downloads are cached, so a failed download leaves no cache file
            // behind.
            if(imageBytes.length > 0){
                FileUitls.writeDisk(imageBytes, imageName);  
            }
            
            LogUtil.i("image", "imageBytes.length : " + imageBytes.length);
            // sample size grows with the downloaded size in KB
            int i = 1;
            // Integer division gives whole kilobytes. The bands are: under 30 gives 1, 30–59 gives
            // 2, 60–199 gives 3, 200–499 gives 4, 500–999 gives 5, 1000–1499 gives 6, 1500–1999
            // gives 7, and 2000 or more gives 10. Example: 150,000 bytes is 146 KB, so i = 3.
            int scale = imageBytes.length/1024;
            if(scale>=30 && scale<60){
                i = 2;
            }else if(scale>=60 && scale<200){
                i = 3;
            }else if(scale>=200 && scale<500){
                i = 4;
            }else if(scale>=500 && scale<1000){
                i = 5;
            }else if(scale>=1000 && scale<1500){
                i = 6;
            }else if(scale >=1500 && scale<2000){
                i = 7;  
            }else if(scale >= 2000){
                i = 10;
            }
            BitmapFactory.Options options = null;
            try{
                 options = new BitmapFactory.Options();
                 // A real pixel decode; inSampleSize shrinks each dimension by roughly i so large
                 // downloads need less memory.
                 options.inJustDecodeBounds = false;
                 options.inSampleSize = i;
                 image = BitmapFactory.decodeByteArray(imageBytes,0 ,imageBytes.length ,options);
                 // Undecodable bytes return null at once, before the compress step and without
                 // recycling anything.
                 if(image == null){
                     return null;
                 }
            }catch(Exception e){

            }
            // compressImage receives the subsampled image and the size limit, and its result is
            // what the method returns.
            bitmap = BitMapUtils.compressImage(image, size);
            // Frees the decoded intermediate once compressImage has produced its result.
            image.recycle();
           
            // reset drops the buffered byte count; close has no effect on a ByteArrayOutputStream.
            osImage.reset();
            try {  
                osImage.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }        
        }
        LogUtil.i("bitmap", "<<>>>>>>>>>>>>>>>>>>>>> bitmap : " + bitmap); 
        return bitmap;
    }
    
    /**
     * Downloads and decodes at full size without touching the disk cache, then applies
     * BitMapUtils.compressImage with the given size. It returns null when the download yields no
     * decodable image.
     */
    public Bitmap getBitmapNoCache(String imageUrl , int size ){
        Bitmap image = null;  
        URL uri;  
        URLConnection conn;
        InputStream in = null;  
        int ch;  
        ByteArrayOutputStream osImage;
        osImage = new ByteArrayOutputStream();
        // Same 512-byte copy loop as the cached variants.
        byte[] b = new byte[512];
        try {  
            uri = new URL(imageUrl);  
            conn = uri.openConnection();

            
            conn.connect();  


            in = conn.getInputStream();  
            
            while (true) {
                ch = in.read(b);
                if (ch == -1) {
                    break;
                }
                osImage.write(b, 0, ch);
            }


        } catch (Exception e) {

            // Errors are only printed, and the bytes received so far go on to decoding.
            e.printStackTrace();

        }
        
        try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
        byte[] imageBytes = null;
        imageBytes = osImage.toByteArray();
        try{
             // No sampling here, unlike getBitmap(String, int); the full image is decoded before
             // compression.
             image = BitmapFactory.decodeByteArray(imageBytes,0 ,imageBytes.length );
             if(image == null){
                 return null;
             }
        }catch(Exception e){

        }
        Bitmap bitmap = BitMapUtils.compressImage(image, size);
        image.recycle();
        
        osImage.reset();
        try {  
            osImage.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }        
        return bitmap;
    }
    

    /**
     * 填充get请求的url
     */
    private String parseGetUrl(String url, List<NameValuePair> params) {
        String s ;
        // Null or empty params return the base url untouched; the posted requests rely on this
        // when they pass null.
        if(params == null || params.size() == 0){
            s = url ;
        }else{
            int cntParams = params.size();
            StringBuffer sBuffer = new StringBuffer();
            sBuffer.append(url);
            for (int i = 0; i < cntParams; ++i) {
                final NameValuePair param = params.get(i);
                // The first pair is prefixed with ?, later ones with &.
                if (i == 0) {
                    sBuffer.append("?");
                } else {
                    sBuffer.append("&");
                }
                // Names are appended as given and values go through StringUtil.urlEncode. Example:
                // url U with pairs (a,"1") and (b,"2") gives U?a=1&b=2.
                sBuffer.append(param.getName()).append("=").append(
                        StringUtil.urlEncode(param.getValue()));
            }
            
            // Starts as an empty string, so if the charset below were unsupported the method would
            // return "" rather than the built URL.
            s = "";
            try {
                // Encodes with the platform default charset and decodes as UTF-8; on Android the
                // default is UTF-8, so the text comes back unchanged.
                s = new String(sBuffer.toString().getBytes(),"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
        }
        return s;
    }
    
    /**
     * Same layout as parseGetUrl, but values are appended raw, so the result is for reading and in
     * this class only feeds log lines. Example: pair (q,"a b") gives url?q=a b with the space
     * intact.
     */
    public static String parseGetUrlUnEncode(String url, List<NameValuePair> params) {
        if(params == null || params.size() == 0){
            return url;
        }
        int cntParams = params.size();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append(url);
        for (int i = 0; i < cntParams; ++i) {
            final NameValuePair param = params.get(i);
            if (i == 0) {
                sBuffer.append("?");
            } else {
                sBuffer.append("&");
            }
            sBuffer.append(param.getName()).append("=").append(
                    param.getValue());
        }
        return sBuffer.toString();
    }
    
    /**
     * 响应转换工具（JSONArray/JSON(String)->Java Object）
     * @param parseType
     * @return
     */
    private <T> T parseAsJSONArray(String response, int parseType) {
        Object o;
        // The Vector is returned cast to T. The caller's declared element type must match the
        // parse code, or a ClassCastException appears when the caller reads an element.
        List<Object> objects = new Vector<Object>();
        JSONArray jsonArray = null;
        try {
            // A reply not starting with [ is wrapped in brackets: {"id":"3"} becomes [{"id":"3"}],
            // a one-element list. A null reply throws here and is swallowed, leaving jsonArray
            // null.
            if(!response.startsWith("[")){
                StringBuffer buff = new StringBuffer();
                buff.append("[").append(response).append("]");
                response = buff.toString();
            }
            jsonArray =  new JSONArray(response);
        } catch (Exception e) {
            
        }
        // Without an array the loop is skipped and an empty list comes back, apart from the
        // PersonAtt case.
        if(jsonArray != null){
            int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                o = null;
                try {
                    // An element that is not a JSON object throws JSONException, caught at the
                    // bottom of the loop, so only that element is skipped.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject != null){
                        switch(parseType){
                        case PARSE_BIGKIND:
                            o = new BigKind(jsonObject);
                            break;
                        case PARSE_MIDDLEKIND:
                            o = new MiddleKind(jsonObject, "");
                            break;
                        case PARSE_SMALLKIND:
                            o = new SmallKind(jsonObject, "", "");
                            break;
                        // A code with no constructor, here or absent from the switch, leaves o
                        // null, so nothing is added for it.
                        case PARSE_GOODS:
                            break;
                        case PARSE_GOODSLIST:
                            o = new GoodsListModle(jsonObject);
                            break;
                        case PARSE_GOODSINFO:
                            o = new GoodsDetail(jsonObject);
                            break;
                        case PARSE_COMINFO:
                            o = new ComInfo(jsonObject);
                            break;
                        case PARSE_PRICEDIFF:
                            o = new SiteDiff(jsonObject);
                            break;
                        case PARSE_CXINFO:
                            o = new ZXInfo(jsonObject);
                            break;
                        case PARSE_ADDRESS:
                            o = new Province(jsonObject);
                            break;
                        case PARSE_CHECK:
                            o = new CheckAddress(jsonObject);
                            break;
                        case PARSE_CHECK_PRICE:
                            o = new SiteDiff(jsonObject);
                            break;
                        case PARSE_ORDER_HISTORY:
                            o = new OrderHistory(jsonObject);
                            break;
                        case PARSE_ORDER_DETAIL:
                            o  = new OrderDetail(jsonObject);
                            break;
                        case PARSE_KEY_WORD:
                            // A missing "keyName" throws JSONException and drops just this
                            // element.
                            o = new String(jsonObject.getString("keyName"));
                            break;
                        case PARSE_CX:
                            o = new CXArea(jsonObject);
                            break;
                        case PARSE_PH:
                            o = new PHData(jsonObject);
                            break;
                        case PARSE_BRAND_KIND:
                            o = new BrandData(jsonObject);
                            break;
                        case PARSE_BRAND_ALL:
                            o = new BrandAllData(jsonObject);
                            break;
                        case PARSE_COMMENTS:
                            o = new Comments(jsonObject);
                            break;
                        case PARSE_KIND:
                            o = new BigKind(jsonObject);
                            break;
                        case PARSE_CARINFO:
                            o = new ManJianGood(jsonObject);
                            break;
                        case PARAS_ADDRESS:
                            o = new SendAddress(jsonObject);
                            break;
                        case PARAS_SHOUCANG:
                            o = new ShouCang(jsonObject);
                            break;
                        case PARAS_EFF:
                            o = new EffData(jsonObject);
                            break;
                        // Returns on the first element that is a JSON object. If PersonAtt's
                        // constructor throws JSONException here, the catch below moves on to the
                        // next element and tries again.
                        case PARAS_GET_PERSON_ATT:
                            // the whole array makes up one object
                            return (T)(new PersonAtt(jsonArray));
                        case PARAS_GET_QKIND:
                            o = new QKindData(jsonObject);
                            // Categories with id -1, -3, 0 or 00 are dropped. The comparison is on
                            // exact strings, so an id such as "000" is kept.
                            if(((QKindData)o).id.equals("-1") 
                                    || ((QKindData)o).id.equals("-3")
                                    || ((QKindData)o).id.equals("0")
                                    || ((QKindData)o).id.equals("00")){
                                o = null;
                            }  
                            
                            break;
                        }
                        // Only built objects are added; each is logged through its toString first.
                        if(o != null){
                            LogUtil.i("object", o.toString());
                            objects.add(o);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        LogUtil.i("object", "meizhuang response is : " +response);
        LogUtil.i("object", "meizhuang object size is : " +objects.size());
        // Reached for PersonAtt when the array is empty or no element was a JSON object. An empty
        // array still yields a PersonAtt; a missing array yields null.
        if(parseType == PARAS_GET_PERSON_ATT){
            try {
                return (T)(jsonArray == null ? null : new PersonAtt(jsonArray));
            } catch (JSONException e) {
                return null;
            }
        }
        // For every other code the list may be empty but is never null.
        return (T) objects;
    }
    
    /**
     * 响应转换工具（JSONArray/JSON(String)->Java Object）
     * @param response
     * @param parseType
     * @return
     */
    private <T> T parseAsJSONObject(String response,int parseType){
        Object object = null;
        try {
            // Any failure, whether a null reply, a non-object reply or a model constructor
            // throwing, is caught below and leaves object null.
            JSONObject jsonObject = new JSONObject(response);
            // Codes with an empty case or no case also return null. PARAS_ORDER_RESULT appears
            // here, while PARAS_ADDRESS, which has the same value, appears only in the array
            // parser.
            switch(parseType){
                
            case PARSE_COMMENTS:
                object = new commenInfo1(jsonObject);
                break;
            case PARSE_TUIJIAN:
                object = new TuiJianData(jsonObject);
                break;
            case PARSE_TUIJIANGOODS:
                object = new TuiJianGoods(jsonObject);
                break;
            case PARSE_JIFEN:
                object = new jiFen(jsonObject);
                break;
            case PARAS_ORDER_RESULT:
                object = new OrderResult1(jsonObject);
                break;
            case PARAS_ONLINE_PAY:
                object = new OnLineGoods(jsonObject);
                break;
            case PARAS_ONLINE_CHECK:
                object = new OnlineCheck(jsonObject);
                break;
            case PARAS_ZHIFU:
                object = new ZhiFuModle(jsonObject);
                break;
            case PARAS_CART:
                object = new CartData(jsonObject);
                break;
            // Empty here; ShouCang lists come from the array parser under this code.
            case PARAS_SHOUCANG:
                break;
            case PARAS_DATAUP:
                object = new Data(jsonObject);
                break;
            case PARAS_MIAOSHA:
                object = new MiaoSha(jsonObject);
                break ;
            case PARAS_QQ_USERINFO:
                object = new QQUserInfo(jsonObject);
                break;
            case PARAS_SIAN_USERINFO:
                object = new SinaUserInfo(jsonObject);
                break;
            case PARAS_PERSON_INFO:
                object = new PersonInfo(jsonObject);
                break;
            case PARAS_RIGIST:
                object = new Regist(jsonObject);
                break;
            case PARAS_LOGIN:
                object = new LoginBackInfo(jsonObject);
                break;
            case PARAS_GET_Q:
                object = new AskData(jsonObject);
                break;
            case PARAS_GET_QDETAIL:
                object = new QDetailData(jsonObject );
                break;
            case PARAS_GET_Reply:
                object = new ReplyResult(jsonObject);
                break;
            case PARAS_GET_QKIND:
                break;
            case PARAS_GET_UNREAD:
                object = new UnReadData(jsonObject);
                break;
            case PARAS_GET_QREFRESH:
                object = new QRefreshData(jsonObject);
                break;
            case PARAS_GET_SETPASSWORD:
                object = new SetPasswordData(jsonObject);
                break;
            case PARAS_PAY_BY_COSB:
                object = new PayByCosBData(jsonObject);
                break;
            case PARAS_PAY_BY_COSB1:
                object = new PayByCosBData1(jsonObject);
                break;
            case PARAS_GETCART:
                object = new GetCartData(jsonObject);
                break;
            case PARAS_MYCOMMENTS:
                object = new MyComment(jsonObject);
                break;
            case PARSE_BIGKIND:
                object = new BigKind(jsonObject);
                break; 
            case PARSE_SMALLKIND:
                break;
            case PARSE_MIDDLEKIND:
                break;
            case PARSE_GOODS:
                break;
            case PARSE_SHOUCANG:
                object = new ShouCang(jsonObject);
                break;
            case PARSE_GOODSLIST:
                object = new GoodsListModle(jsonObject);
                break;
            case PARSE_GOODSINFO:
                object = new GoodsDetail(jsonObject);
                break;
            case PARSE_COMINFO:
                object = new ComInfo(jsonObject);
                break;
            case PARSE_PRICEDIFF:
                object = new SiteDiff(jsonObject);
                break;
            case PARSE_CXINFO:
                object = new ZXInfo(jsonObject);
                break;
            case PARSE_ADDRESS:
                object = new Province(jsonObject);
                break;
            case PARSE_CHECK:
                object = new CheckAddress(jsonObject);
                break;
            case PARSE_CHECK_PRICE:
                object = new SiteDiff(jsonObject);
                break;
            case PARSE_ORDER_HISTORY:
                object = new OrderHistory(jsonObject);
                break;
            case PARSE_ORDER_DETAIL:
                object  = new OrderDetail(jsonObject);
                break;
            case PARSE_CANCLE:
                break;
            case PARSE_KEY_WORD:
                break;
            case PARSE_CX:
                break;
            case PARSE_PH:
                break;
            case PARSE_KIND:
                break;
            // Here PARSE_CARINFO means CarData, whereas the array parser turns the same code into
            // ManJianGood.
            case PARSE_CARINFO:
                object = new CarData(jsonObject);
                break;
            case PARSE_INIT_INFO :
                object = new InitData(jsonObject);
                break;
            
            }
            
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("object", "meizhuang response is : " +response);
        // An unchecked cast: a caller whose declared return type does not match the parse code
        // fails with ClassCastException at its own assignment.
        return (T) object;
    }
    
    /**
     * Parses the reply as a JSON array without wrapping it and hands the whole array to one model
     * constructor. PARAS_LABLES is the only code it knows; any other code, a non-array reply or a
     * constructor failure gives null.
     */
    private <T> T parseAsJSONArrayObject(String response,int parseType){
        Object object = null;
        try {
            
            JSONArray jsonObject = new JSONArray(response);
            
            switch(parseType){
                
            case PARAS_LABLES:
                object = new lables(jsonObject);
                break;
            
            }
            
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("object", "meizhuang response is : " +response);
        return (T) object;
    }
    
    
    
    
    
    /**
     * Reads one integer field from the first object of the reply, after wrapping a lone object in
     * brackets; every failure path gives -2. Example: [{"ver":4},{"ver":9}] with name "ver" gives
     * 4, and {"v":4} gives -2.
     */
    private int parseAsJSON(String response,String name){
        JSONArray jsonArr = null;
        JSONObject jsonObj = null;
        int i = -2;
        try {
            if(!response.startsWith("[")){
                StringBuffer buff = new StringBuffer();
                buff.append("[").append(response).append("]");
                response = buff.toString();
            }
            jsonArr = new JSONArray(response);
            // An empty array [] returns -2 here, before any field lookup.
            if(jsonArr == null || jsonArr.length() == 0){
                return i;
            }
            jsonObj = jsonArr.getJSONObject(0);
        } catch (Exception e) {
            
        }
        // A null reply, a first element that is not an object, or an empty object {} all end here
        // with -2.
        if(jsonObj == null || jsonObj.length() == 0){
            return i;
        }
        i = -2; 
        try {
            // A missing or non-integer field throws JSONException, leaving i at -2.
            i = jsonObj.getInt(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return i;
    }
    
    /**
     * Returns null for a null or empty list, which request receives as no post body. Null entries
     * are skipped but the array keeps the list's full length, so trailing slots stay null: [p1,
     * null, p2] becomes [P(p1), P(p2), null].
     */
    private PostParameter[] parsePostParams(List<NameValuePair> params) {
        PostParameter[] result = null;
        if (params != null && params.size() > 0) {
            result = new PostParameter[params.size()];
            int index = 0;
            for (NameValuePair value : params) {
                if (value != null) {
                    result[index] = new PostParameter(value.getName(), value
                            .getValue());
                    index++;
                }
            }
        }
        return result;
    }
    
    /**
     * Per-request adapter: it stores the reply text from onComplete so the calling method can read
     * it after request returns, and forwards all three callbacks to the caller's listener when one
     * was given. Errors are forwarded but not stored, so after a failure getResponse stays null.
     */
    private class CustomListener implements RequestListener{

        private String response = null ;
        /**
         * May be null; optTypeSend passes null, and every callback checks for it.
         */
        private RequestListener listener = null;
        
        
        
        public CustomListener(RequestListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(int reqId, String response) {
            // Stored before forwarding, so the value is already set by the time the caller's
            // listener runs.
            this.response = response ;
            if (listener != null) {
                listener.onComplete(reqId, response);
            }
        }

        @Override
        public void onIOException(int reqId, Exception e) {
            // Forwarded only; the stored reply is left as it was.
            if (listener != null) {
                listener.onIOException(reqId, e);
            }
        }

        @Override
        public void onWeiboError(int reqId, String e) {
            if (listener != null) {
                listener.onWeiboError(reqId, e);
            }
        }
        
        /**
         * Null until onComplete runs; if onComplete runs more than once, it holds the last reply
         * delivered.
         */
        public String getResponse() {
            return response;
        }
    }
}
