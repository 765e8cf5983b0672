/*
 * Parses the WeChat app-pay response into a WechatpayApp. When code is 0 it copies the order id
 * and the signed payment fields from data, all as strings.
 */
package com.sydavo.sdk.http.parser.pay;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.pay.WechatpayApp;

import org.json.JSONObject;

/**
 * 微信APP支付
 */
public class WechatpayAppParser implements ResponseParser<WechatpayApp> {

    @Override
    public WechatpayApp getResponse(String rsp) {

        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData=jObject.optJSONObject("data");

            WechatpayApp bean = new WechatpayApp();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            if (bean.getCode()==0){
                bean.setWxOrderId(jsonData.optString("order_id"));
                bean.setAppid(jsonData.optString("appid"));
                bean.setPartnerid(jsonData.optString("partnerid"));
                bean.setPrepayid(jsonData.optString("prepayid"));
                // The package key is stored in packageSign, and timestamp stays a string even if
                // it is sent as a number, because optString converts it.
                bean.setPackageSign(jsonData.optString("package"));
                bean.setNoncestr(jsonData.optString("noncestr"));
                bean.setTimestamp(jsonData.optString("timestamp"));
                bean.setSign(jsonData.optString("sign"));
            }
            return bean;
        }catch (Exception e){
        }
        // Bad JSON, or a success code without data, returns null without logging.
        return null;
    }
}
