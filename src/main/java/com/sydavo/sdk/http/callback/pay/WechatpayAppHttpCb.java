/*
 * Acts on the server's reply to a WeChat app-pay order. Code 0 records the returned app id and the
 * caller's Handler on the shared RmApiInside instance, then starts the payment through WechatPay.
 * Code 5 shows a notice dialog; confirming it closes the activity and reports failure. Other codes
 * and request failures report failure at once for the stored order and product ids.
 */
package com.sydavo.sdk.http.callback.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.pay.WechatpayApp;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.view.CommomSingleDialog;
import com.sydavo.sdk.wechat.WechatPay;

public class WechatpayAppHttpCb implements HttpCallback<WechatpayApp> {

    private Activity mContext;
    private Handler mHandler;

    public WechatpayAppHttpCb(Activity mContext, Handler mHandler) {
        this.mContext = mContext;
        this.mHandler = mHandler;
    }

    @Override
    public void onSuccess(final WechatpayApp wechatpayApp) {
        if (wechatpayApp.getCode() == 0) {
            // Both shared fields are set before pay is called, so they hold this order's app id
            // and Handler while the WeChat payment runs. A later order overwrites them.
            RmApiInside.getOkInstance().PAY_WXID = wechatpayApp.getAppid();
            RmApiInside.getOkInstance().wechatPayHandler = mHandler;
            WechatPay.getInstance().pay(wechatpayApp, mContext);
        }else if (wechatpayApp.getCode()==5){
            String message = wechatpayApp.getMsg();
            CommomSingleDialog commomDialog = new CommomSingleDialog(mContext, "提示", message, "确定", Helper.getResStyle(mContext, "dialog"), true, new CommomSingleDialog.OnSubmitListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    mContext.finish();
                    RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, wechatpayApp.getMsg());
                }
            });
            commomDialog.show();
        }else {
            RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, wechatpayApp.getMsg());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, message);
    }
}
