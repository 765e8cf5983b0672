/*
 * Handles the result of a pre-payment request before the payment screen opens. On code 0 it
 * records the order id, price, product name and offered payment type in shared fields of the
 * RmApiInside singleton, then reports the order. It starts the stored intent only when at least
 * one payment flag is non-zero. Code 5 shows the server message in a dialog. Any other code, or a
 * null result, goes to onFailure, which always shows a toast and, for error code 2805, also a
 * real-name dialog.
 */
package com.sydavo.sdk.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.sydavo.sdk.channel.OtherReportSDKUtil;
import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.model.pay.PayPreMessage;
import com.sydavo.sdk.model.pay.PayType;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.view.CommomSingleDialog;
import com.sydavo.sdk.view.RealNameDialog;

public class PayPreListener implements SimpleListener {
    private Activity activity;
    private Intent intent;

    public PayPreListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSimpleCallSuccess(Object resultInfo) {
        RmApiInside rmApi = RmApiInside.getOkInstance();
        if (resultInfo != null) {
            // The cast assumes the caller always passes a PayPreMessage; any other type throws
            // ClassCastException.
            PayPreMessage info = (PayPreMessage) resultInfo;

            if (info.getCode() == 0) {

                PayType pay = info.getPayType();
                // Clearing first means no payment type from an earlier order stays behind;
                // afterwards the list holds zero or one entry.
                rmApi.paywaysign.clear();
                if (pay != null) {
                    rmApi.paywaysign.add(pay);
                }

                rmApi.payOrderId = info.getOrder_id();
                // A code-0 result must carry goods info, because it is read here without a null
                // check.
                rmApi.requestAmount = info.getPayGoodsInfo().getProductPrice();
                rmApi.productName = info.getPayGoodsInfo().getProductName();
                OtherReportSDKUtil.reportOrder(info.getOrder_id(), info.getPayGoodsInfo().getProductPrice());

                // The order is already stored and reported before this check. With wx 0 and alipay
                // 0 only a toast shows, while wx 0 and alipay 1 still opens the payment screen.
                if (pay == null || (pay.getWx_type() == 0 && pay.getAlipay_type() == 0)) {
                    rmApi.makeToast("暂无可用支付方式");
                } else {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(Helper.getLayoutAnim(activity, "rm_activity_open_up"), Helper.getLayoutAnim(activity, "rm_activity_close_down"));
                }
            } else if (info.getCode() == 5) {
                String msg = info.getMsg();
                new CommomSingleDialog(activity, "提示", msg, "确定", Helper.getResStyle(activity, "dialog"), true, new CommomSingleDialog.OnSubmitListener() {

                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        dialog.dismiss();
                    }
                }).show();
            } else {

                // Codes other than 0 and 5 are reported with a fixed message, and the server's own
                // msg is not shown.
                onFailure(Constants.ERROR_CODE_SYSTEM, "访问网络成功但是返回信息有异常");
            }
        } else {
            onFailure(Constants.ERROR_CODE_SYSTEM, "访问网络成功但是返回信息有异常");
        }
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        LogUtil.debug("访问网络成功但是返回信息有异常出错！错误代码：" + errorCode + ",信息：" + msg);
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();

        // Only 2805 gets extra handling; the toast above appears for every code.
        if (errorCode == 2805) {
            LogUtil.e("", "未实名认证，需弹起实名认证框");
            new RealNameDialog(activity, Helper.getResStyle(activity, "dialog")).show();
        }
    }

}
