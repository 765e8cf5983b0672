/*
 * Parses the Alipay H5 response into an AlipayH5: code and msg for every parsed body, and the data
 * value as a string only when code is 0.
 */
package com.sydavo.sdk.http.parser.pay;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.pay.AlipayH5;

import org.json.JSONObject;

/**
 * 支付宝H5接口
 */
public class AlipayH5Parser implements ResponseParser<AlipayH5> {

    @Override
    public AlipayH5 getResponse(String rsp) {

        try {
            JSONObject jObject = new JSONObject(rsp);
            AlipayH5 bean = new AlipayH5();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            if (bean.getCode()==0){
                bean.setParams(jObject.optString("data"));
            }
            return bean;

        }catch (Exception e){
        }
        // Any exception, including invalid JSON, returns null without logging.
        return null;
    }
}
