/*
 * Holds an order-creation reply: code and msg, the order id, a PayType, and the PayGoodsInfo for
 * the product. Both nested objects stay null until they are set.
 */
package com.sydavo.sdk.model.pay;

/**
 * 下单返回
 */
public class PayPreMessage {
    private int code;
    private String msg;
    /**
     * Named with an underscore, and so are its accessors, getOrder_id and setOrder_id.
     */
    private String order_id;
    private PayType payType;
    private PayGoodsInfo payGoodsInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public PayGoodsInfo getPayGoodsInfo() {
        return payGoodsInfo;
    }

    public void setPayGoodsInfo(PayGoodsInfo payGoodsInfo) {
        this.payGoodsInfo = payGoodsInfo;
    }
}
