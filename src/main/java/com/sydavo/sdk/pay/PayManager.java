/*
 * Builds payment requests and lists of payment choices from the first entry of rm.paywaysign. pay
 * fills a JSON body with the order id, a pay_way and pay_type pair picked by the type value, the
 * SDK version and a sign. It then posts that body through HttpRequest with the parser and callback
 * that match the channel and type. queryOrder posts an order id and version to /order/query.
 * initFirstFinalPays picks one default choice using the account's stored preference, and
 * initFinalPayways lists every enabled choice with wxpay ahead of alipay.
 */
package com.sydavo.sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpRequest;
import com.sydavo.sdk.http.callback.PayStateHttpCb;
import com.sydavo.sdk.http.callback.pay.AliAppHttpCb;
import com.sydavo.sdk.http.callback.pay.AliH5HttpCb;
import com.sydavo.sdk.http.callback.pay.WechatpayAppHttpCb;
import com.sydavo.sdk.http.callback.pay.WechatpayH5HttpCb;
import com.sydavo.sdk.http.parser.PayStateParser;
import com.sydavo.sdk.http.parser.pay.AlipayAppParser;
import com.sydavo.sdk.http.parser.pay.AlipayH5Parser;
import com.sydavo.sdk.http.parser.pay.WechatpayAppParser;
import com.sydavo.sdk.http.parser.pay.WechatpayH5AppParser;
import com.sydavo.sdk.model.pay.PayObject;
import com.sydavo.sdk.utils.AESUtil;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class PayManager extends Activity {

    /**
     * Compared with equals against the caller's payway, so only an exact, case-sensitive match
     * selects a channel.
     */
    public static String PAYWAY_WECHAT = "wxpay";
    public static String PAYWAY_ALI = "alipay";
    /**
     * Parallel arrays: index 0 holds wxpay and its display name, index 1 holds alipay; the name
     * lookups and initFinalPayways depend on this pairing.
     */
    private static String allPayWays[] = { "wxpay", "alipay" };
    private static String allPayNames[] = { "微信支付", "支付宝"};


    /**
     * Every branch reads rm.paywaysign.get(0), so that list must be non-null and non-empty. A
     * payway that matches neither constant, or a type of 0, still builds a body but sends no
     * request.
     */
    public static void pay(String payway, final RmApiInside rm, final Activity activity, final Handler handler) throws JSONException {

        String requestAddress = Constants.SERVER_URL + "/sdk/pay";

        JSONObject json = new JSONObject();

        // Any exception while filling the body is printed and swallowed, and execution goes on to
        // the send step with whatever keys were set.
        try {
            json.put("order_id", rm.payOrderId);

            if (payway.equals(PAYWAY_ALI)) {
                // Example: alipay_type 2 skips this branch, and the next branch adds pay_way
                // alipay and pay_type h5; alipay_type 0 adds neither key.
                if (rm.paywaysign.get(0).getAlipay_type() == WechatDefine.GF_APP_PAY){
                    json.put("pay_way","alipay");
                    json.put("pay_type","app");
                }
                if (rm.paywaysign.get(0).getAlipay_type() == WechatDefine.GF_H5_PAY){
                    json.put("pay_way","alipay");
                    json.put("pay_type","h5");
                }
            }

            if (payway.equals(PAYWAY_WECHAT)) {
                if (rm.paywaysign.get(0).getWx_type() == WechatDefine.GF_APP_PAY){
                    json.put("pay_way","wxpay");
                    json.put("pay_type","app");
                }
                if (rm.paywaysign.get(0).getWx_type() == WechatDefine.GF_H5_PAY){
                    json.put("pay_way","wxpay");
                    json.put("pay_type","h5");
                }

            }
            json.put("ver", Constants.GAME_SDK_VERSION);
            // The hash input is the object as it stands at this point, holding order_id, the pay
            // keys and ver, so sign is put last.
            json.put("sign", AESUtil.md5Encrypt(json));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The regex strips backslashes only from the logged text; the body sent below is
        // json.toString() unchanged.
        LogUtil.debug("PayRequest is : " + json.toString().replaceAll("\\\\",""));

        // Dispatch repeats the type tests of the body build on the same get(0) entry, so the
        // parser and callback chosen match the pay_type that was sent.
        if (payway.equals(PAYWAY_ALI)) {

            if (rm.paywaysign.get(0).getAlipay_type() == WechatDefine.GF_APP_PAY){
                LogUtil.debug("-----------------我要调用支付宝官方APP支付");
                HttpRequest httpRequest = new HttpRequest(activity, new AlipayAppParser(), new AliAppHttpCb(activity, handler), true);
                httpRequest.execute(new String[]{requestAddress, json.toString()});

            }else if (rm.paywaysign.get(0).getAlipay_type() == WechatDefine.GF_H5_PAY){
                LogUtil.debug("-----------------我要调用支付宝官方H5支付");
                HttpRequest httpRequest = new HttpRequest(activity, new AlipayH5Parser(), new AliH5HttpCb(activity, handler), true);
                httpRequest.execute(new String[]{requestAddress, json.toString()});
            }
        }

        if (payway.equals(PAYWAY_WECHAT)) {

            // The install check guards both the app type and the h5 type; when it fails a short
            // toast is shown and no request is made.
            if (rm.isWechatInstalled()) {
                if (rm.paywaysign.get(0).getWx_type() == WechatDefine.GF_APP_PAY){
                    LogUtil.debug("-----------------我要调用微信官方APP支付");
                    HttpRequest httpRequest = new HttpRequest(activity, new WechatpayAppParser(), new WechatpayAppHttpCb(activity, handler), true);
                    httpRequest.execute(new String[]{requestAddress, json.toString()});
                }else if (rm.paywaysign.get(0).getWx_type() == WechatDefine.GF_H5_PAY){
                    LogUtil.debug("-----------------我要调用微信官方H5支付");
                    HttpRequest httpRequest = new HttpRequest(activity, new WechatpayH5AppParser(), new WechatpayH5HttpCb(activity, handler), true);
                    httpRequest.execute(new String[]{requestAddress, json.toString()});
                }

            } else {
                Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * /order/query
     *
     * @param activity
     * @param orderId
     */
    public static void queryOrder(final Activity activity, String orderId, final String payWay) {

        // This body has no sign and no pay keys; payWay reaches only PayStateHttpCb, together with
        // orderId.
        String requestAddress = Constants.SERVER_URL + "/order/query";

        try {
            JSONObject json = new JSONObject();
            json.put("order_id", orderId);
            json.put("ver", Constants.GAME_SDK_VERSION);
            HttpRequest httpRequest = new HttpRequest(activity, new PayStateParser(), new PayStateHttpCb(activity, orderId, payWay), true);
            httpRequest.execute(new String[]{requestAddress, json.toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a one-element list. With no stored preference, wxpay wins whenever wx_type is
     * nonzero, otherwise alipay, otherwise an empty way and name; for example, wx_type 0 and
     * alipay_type 1 give alipay.
     */
    public static ArrayList<PayObject> initFirstFinalPays(RmApiInside rm) {

        String lastPayWay = rm.account.getPreferPayWay();
        String firstPayWay;
        String firstPayName = "";

        LogUtil.e("","lastpway:"+lastPayWay);

        ArrayList<PayObject> payObjects = new ArrayList<>();

        if (StringUtil.isEmpty(lastPayWay)) {
            PayObject payObject = new PayObject();

            if (rm.paywaysign.get(0).getWx_type() != 0) {
                firstPayWay = "wxpay";
            } else if (rm.paywaysign.get(0).getAlipay_type() != 0) {
                firstPayWay = "alipay";
            } else {//没有可用的支付方式
                firstPayWay = "";
            }

            for (int i = 0; i < allPayWays.length; i++) {
                if (firstPayWay.equals(allPayWays[i])) {
                    firstPayName = allPayNames[i];
                    break;
                }
            }
            payObject.setPayName(firstPayName);
            payObject.setPayWay(firstPayWay);
            payObjects.add(payObject);
        } else{

            PayObject payObject = new PayObject();

            // A stored preference is kept only when both types are nonzero or both are zero. If
            // exactly one is enabled it replaces the preference, so a stored alipay with wx_type 1
            // and alipay_type 0 yields wxpay.
            firstPayWay = lastPayWay;
            // 只开通了一种支付方式时使用该方式
            if (rm.paywaysign.get(0).getWx_type() != 0 && rm.paywaysign.get(0).getAlipay_type() == 0){
                firstPayWay = "wxpay";
            }else if (rm.paywaysign.get(0).getAlipay_type() != 0 && rm.paywaysign.get(0).getWx_type() == 0){
                firstPayWay = "alipay";
            }

            // A way that matches neither array entry keeps its string but leaves firstPayName
            // empty.
            for (int i = 0; i < allPayWays.length; i++) {
                if (firstPayWay.equals(allPayWays[i])) {
                    firstPayName = allPayNames[i];
                    break;
                }
            }
            payObject.setPayName(firstPayName);
            payObject.setPayWay(firstPayWay);
            // Adding at index 0 of the empty list works the same as appending, so the list still
            // holds one element.
            payObjects.add(0, payObject);
        }
        return payObjects;
    }

    /**
     * A null paywaysign yields an empty list; otherwise get(0) must exist.
     */
    public static ArrayList<PayObject> initFinalPayways(RmApiInside rm) {

        ArrayList<PayObject> payObjects = new ArrayList<>();


        if (rm.paywaysign != null && !rm.paywaysign.equals("")){
            //已开通

            if (rm.paywaysign.get(0).getWx_type() != 0){
                PayObject payObject = new PayObject();
                //微信支付
                payObject.setPayName(allPayNames[0]);
                payObject.setPayWay(allPayWays[0]);
                payObjects.add(payObject);
            }

            if (rm.paywaysign.get(0).getAlipay_type() != 0){

                PayObject payObject = new PayObject();
                //支付宝
                payObject.setPayName(allPayNames[1]);
                payObject.setPayWay(allPayWays[1]);

                // The insert index keeps wxpay first: with both enabled the list is [wxpay,
                // alipay], and with only alipay enabled it is [alipay].
                if (rm.paywaysign.get(0).getWx_type() != 0){
                    payObjects.add(1, payObject);
                }else {
                    payObjects.add(0, payObject);
                }

            }

        }

        return payObjects;


    }
}
