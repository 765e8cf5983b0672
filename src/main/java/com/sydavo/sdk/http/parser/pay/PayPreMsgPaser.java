/*
 * Parses the pre-payment response into a PayPreMessage. When code is 0 it reads three parts of
 * data: pay_config into a PayType holding the alipay and wxpay values, goods_info into a
 * PayGoodsInfo with id, name and price, and the order id. On a non-zero code only code and msg are
 * set, and malformed JSON is logged and gives null.
 */
package com.sydavo.sdk.http.parser.pay;

import com.sydavo.sdk.http.ResponseParser;
import com.sydavo.sdk.model.pay.PayGoodsInfo;
import com.sydavo.sdk.model.pay.PayPreMessage;
import com.sydavo.sdk.model.pay.PayType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 支付解析类
 */

public class PayPreMsgPaser implements ResponseParser<PayPreMessage> {

    @Override
    public PayPreMessage getResponse(String rsp) {
        try {
            JSONObject jsonObject = new JSONObject(rsp);
            JSONObject jsonData = jsonObject.optJSONObject("data");

            PayPreMessage bean = new PayPreMessage();
            bean.setCode(jsonObject.optInt("code"));
            bean.setMsg(jsonObject.optString("msg"));
            // A success needs data with both a pay_config and a goods_info object, and each
            // missing inner key becomes 0 or an empty string.
            if (bean.getCode()==0){

                JSONObject payObject = jsonData.optJSONObject("pay_config");
                PayType type = new PayType();
                type.setAlipay_type(payObject.optInt("alipay"));
                type.setWx_type(payObject.optInt("wxpay"));

                JSONObject goodsObject = jsonData.optJSONObject("goods_info");
                PayGoodsInfo info = new PayGoodsInfo();
                info.setProductId(goodsObject.optString("product_id"));
                info.setProductName(goodsObject.optString("product_name"));
                // product_price is read with optInt, so a fractional price in the JSON is cut down
                // to its integer part.
                info.setProductPrice(goodsObject.optInt("product_price"));

                bean.setOrder_id(jsonData.optString("order_id"));

                bean.setPayType(type);
                bean.setPayGoodsInfo(info);
            }
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
