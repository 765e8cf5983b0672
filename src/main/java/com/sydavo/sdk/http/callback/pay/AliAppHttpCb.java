/*
 * Acts on the server's reply to an Alipay app-order request. Code 0 starts the Alipay SDK payment
 * on a new thread and hands the result to the caller's Handler. Code 5 shows a one-button notice
 * dialog; confirming it closes the activity and reports failure. Any other code, and any request
 * failure, reports failure at once for the order and product ids kept on the shared RmApiInside
 * instance.
 */
package com.sydavo.sdk.http.callback.pay;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.pay.AlipayApp;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.view.CommomSingleDialog;

public class AliAppHttpCb implements HttpCallback<AlipayApp> {
    private Activity mActivity;
    private Handler mhandler;

    public AliAppHttpCb(Activity mActivity, Handler mhandler) {
        this.mActivity = mActivity;
        this.mhandler = mhandler;
    }

    @Override
    public void onSuccess(final AlipayApp alipayApp) {
        if (alipayApp.getCode() == 0) {
            // The Alipay SDK's payV2 must not run on the main thread, so it runs on a worker
            // thread. Its result reaches the Handler's thread as a message with what set to 1 and
            // the result map as obj.
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask aliPay = new PayTask(mActivity);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = aliPay.payV2(alipayApp.getParams(), true);
                    mhandler.sendMessage(msg);
                }
            };
            new Thread(payRunnable).start();
        }else if (alipayApp.getCode()==5){
            String message = alipayApp.getMsg();
            CommomSingleDialog commomDialog = new CommomSingleDialog(mActivity, "提示", message, "确定", Helper.getResStyle(mActivity, "dialog"), true, new CommomSingleDialog.OnSubmitListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    mActivity.finish();
                    // Failure is reported only after the dialog is dismissed and the activity is
                    // finished, using the order and product ids still stored on the shared
                    // instance.
                    RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, alipayApp.getMsg());
                }
            });
            commomDialog.show();
        }else {
            RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, alipayApp.getMsg());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // The HTTP error code is dropped here; only the message reaches notifyPayFail.
        RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, message);
    }
}
