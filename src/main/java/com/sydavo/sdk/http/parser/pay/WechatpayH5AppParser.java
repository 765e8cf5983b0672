/*
 * Reads the WeChat H5 payment response into a WechatpayH5, taking code and msg and, when code is
 * 0, the h5_url and referer strings from data.
 */
package com.sydavo.sdk.http.parser.pay;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.pay.WechatpayH5;

import org.json.JSONObject;

/**
 * 微信h5支付
 */
public class WechatpayH5AppParser implements ResponseParser<WechatpayH5> {

    @Override
    public WechatpayH5 getResponse(String rsp) {

        try {
            JSONObject jObject = new JSONObject(rsp);
            JSONObject jsonData=jObject.optJSONObject("data");

            WechatpayH5 bean = new WechatpayH5();
            bean.setCode(jObject.optInt("code"));
            bean.setMsg(jObject.optString("msg"));
            if (bean.getCode()==0){
                bean.setH5_url(jsonData.optString("h5_url"));
                bean.setReferer(jsonData.optString("referer"));
            }
            return bean;
        }catch (Exception e){
        }
        // Every exception is swallowed here, so a null result covers invalid JSON and a success
        // body that lacks data alike.
        return null;
    }
}
