/*
 * One selectable pay method: payName is the label shown on its button, and payWay is the key
 * compared when choosing it and saving it.
 */
package com.sydavo.sdk.model.pay;

/**
 * 可选的支付方式
 */
public class PayObject {
    private String payName;
    private String payWay;//wxpay / alipay

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }
}
