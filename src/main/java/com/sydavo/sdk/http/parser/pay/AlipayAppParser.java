/*
 * Reads the Alipay app-pay response into an AlipayApp, keeping code and msg and, when code is 0,
 * the data value as a single parameter string.
 */
package com.sydavo.sdk.http.parser.pay;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.pay.AlipayApp;

import org.json.JSONObject;

/**
 * 支付宝支付，获取手机APP支付请求必备参数
 */
public class AlipayAppParser implements ResponseParser<AlipayApp> {

    @Override
    public AlipayApp getResponse(String rsp) {

        try {
            JSONObject jObject = new JSONObject(rsp);
            AlipayApp bean = new AlipayApp();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            if (bean.getCode()==0){
                // data is read with optString, so it is stored as text whether the server sent a
                // string or an object.
                bean.setParams(jObject.optString("data"));
            }
            return bean;

        }catch (Exception e){
        }
        return null;
    }
}
