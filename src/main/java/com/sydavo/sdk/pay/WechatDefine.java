/*
 * Groups string result codes with the int type values that PayManager compares against alipay_type
 * and wx_type.
 */
package com.sydavo.sdk.pay;

public class WechatDefine {

    public static final String PAY_SUC = "1001";
    public static final String PAY_CANCEL = "1002";
    public static final String PAY_FAILED = "1003";
    public static final String PAY_UNKOWN = "1004";



    public static final int GF_APP_PAY = 1; //APP支付
    public static final int GF_H5_PAY = 2; //H5支付




}
