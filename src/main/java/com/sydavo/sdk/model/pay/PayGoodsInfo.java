/*
 * Holds product details for an order; productId can only be set here, while name and price also
 * have getters. The price is an int, so one that is never set reads 0.
 */
package com.sydavo.sdk.model.pay;

/**
 * 商品信息
 */
public class PayGoodsInfo {
    private String productId;
    private String productName;
    private int productPrice;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }
}
