package com.sydavo.sdk.model.pay;

/**
 * Model
 */
public class PayType {

    private int alipay_type;//0 未开启 1 开启 app支付 2 开启h5支付

    private int wx_type;//0 未开启 1 开启 app支付 2 开启h5支付

    /**
     * Values outside 0 to 2 make PayManager.pay send no request.
     */
    public int getAlipay_type() {
        return alipay_type;
    }

    public void setAlipay_type(int alipay_type) {
        this.alipay_type = alipay_type;
    }

    public int getWx_type() {
        return wx_type;
    }

    public void setWx_type(int wx_type) {
        this.wx_type = wx_type;
    }
}
