/*
 * Acts on the server's reply to an Alipay H5 order request. Code 0 stores the caller's Handler on
 * the shared RmApiInside instance and opens AliPayWebViewActivity with the returned params as its
 * URL extra. Code 5 shows a notice dialog; confirming it closes the activity and reports failure.
 * Other codes and request failures report failure for the stored order and product ids.
 */
package com.sydavo.sdk.http.callback.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydavo.sdk.activity.AliPayWebViewActivity;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.pay.AlipayH5;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.view.CommomSingleDialog;

public class AliH5HttpCb implements HttpCallback<AlipayH5> {
    private Activity mActivity;
    private Handler mhandler;

    public AliH5HttpCb(Activity mActivity, Handler mhandler) {
        this.mActivity = mActivity;
        this.mhandler = mhandler;
    }

    @Override
    public void onSuccess(final AlipayH5 alipayH5) {
        if (alipayH5.getCode() == 0) {
            // This is set before startActivity, so the shared field already holds this caller's
            // Handler when the new activity runs. Each new order replaces it.
            RmApiInside.getOkInstance().aliPayHandler = mhandler;
            String h5Url = alipayH5.getParams();
            Intent intent = new Intent(mActivity, AliPayWebViewActivity.class);
            Bundle bundle = new Bundle();
            // The params string is passed unchanged under the key URL. The WeChat H5 flow, by
            // contrast, URL-decodes its link first.
            bundle.putString("URL", h5Url);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }else if (alipayH5.getCode()==5){
            String message = alipayH5.getMsg();
            CommomSingleDialog commomDialog = new CommomSingleDialog(mActivity, "提示", message, "确定", Helper.getResStyle(mActivity, "dialog"), true, new CommomSingleDialog.OnSubmitListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    mActivity.finish();
                    RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, alipayH5.getMsg());
                }
            });
            commomDialog.show();
        }else {
            RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, alipayH5.getMsg());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, message);
    }
}
