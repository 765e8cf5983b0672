/*
 * Starts a WeChat app payment from the order data the server returns. One shared instance is used.
 * pay registers an IWXAPI under the order's own appid, copies the order fields into a PayReq and
 * hands it to WeChat. Results that WeChat sends back arrive later through the pay entry activity;
 * only a refused send is answered here.
 */
package com.sydavo.sdk.wechat;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.model.pay.WechatpayApp;
import com.sydavo.sdk.pay.WechatDefine;
import com.sydavo.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信APP支付：把服务器下单返回的参数通过该订单appid的IWXAPI发给微信，
 * 结果由 wxapi.WXPayEntryActivity 交给 RmApiInside.wechatPayHandler
 */
public class WechatPay {
    private static WechatPay instance;

    private WechatPay() {
    }

    public static synchronized WechatPay getInstance() {
        if (instance == null) {
            instance = new WechatPay();
        }
        return instance;
    }

    /**
     * When WeChat does not take the request, PAY_FAILED goes to wechatPayHandler at once, since no
     * answer will come back from WeChat.
     */
    public void pay(WechatpayApp order, Activity activity) {
        // Made and registered with the order's appid rather than a fixed one, so each order can
        // carry its own appid.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, order.getAppid());
        api.registerApp(order.getAppid());

        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageSign();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        boolean sent = api.sendReq(req);
        LogUtil.e("", "微信支付请求发送：" + sent);
        if (!sent) {
            Handler handler = RmApiInside.getOkInstance().wechatPayHandler;
            if (handler != null) {
                Message msg = Message.obtain();
                // what 1 with a status string is the same message shape the pay entry activity
                // sends, so the handler treats both sources alike.
                msg.what = 1;
                msg.obj = WechatDefine.PAY_FAILED;
                handler.sendMessage(msg);
            }
        }
    }
}
