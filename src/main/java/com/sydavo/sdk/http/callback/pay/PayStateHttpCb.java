/*
 * Handles the reply to a payment-status query for one order and pay way. If the query succeeds and
 * the state is 2, it notifies payment success, reports success for the pay way through
 * OtherReportSDKUtil and finishes the activity. Any other state notifies failure with the server
 * message and reports failure. A failed query, whether from a non-zero code or a request error,
 * shows a toast, notifies failure and finishes the activity.
 */
package com.sydavo.sdk.http.callback.pay;

import android.app.Activity;
import android.widget.Toast;

import com.sydavo.sdk.channel.OtherReportSDKUtil;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.pay.PayState;

public class PayStateHttpCb implements HttpCallback<PayState> {

    private Activity mActivity;
    private String orderId;
    private String payWay;

    public PayStateHttpCb(Activity mActivity, String orderId, String payWay) {
        this.mActivity = mActivity;
        this.orderId = orderId;
        this.payWay = payWay;
    }

    @Override
    public void onSuccess(PayState payState) {
        if (payState.getCode() == 0) {
            if (payState.getPayState() == 2) {//已支付
                RmApiInside.getOkInstance().notifyPaySuccess(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId);
                OtherReportSDKUtil.reportPaySuccess(payWay);
                mActivity.finish();
            } else {
                // Unlike the other branches, this one leaves the activity open.
                RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, payState.getMsg());
                OtherReportSDKUtil.reportPayFailed(payWay);
            }
        } else {
            Toast.makeText(mActivity, "查询支付结果失败", Toast.LENGTH_SHORT).show();
            RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, "查询支付结果失败");
            mActivity.finish();
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Toast.makeText(mActivity, "查询支付结果失败", Toast.LENGTH_SHORT).show();
        RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, "查询支付结果失败");
        mActivity.finish();
    }
}
