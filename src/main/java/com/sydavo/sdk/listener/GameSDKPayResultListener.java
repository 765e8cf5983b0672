/*
 * Callback the game gets for a payment outcome. Success and failure carry the product name, while
 * cancel carries an order id instead.
 */
package com.sydavo.sdk.listener;

public interface GameSDKPayResultListener {
    /**
     * 支付成功
     */
    void onPaySucess(String result, String productName);

    /**
     * 支付失败
     *
     * @param errorMsg 提示信息，支付失败原因文字显示
     */
    void onPayFail(String errorCode, String errorMsg, String productName);

    void onPayCancel(String errorCode, String orderID);

}
