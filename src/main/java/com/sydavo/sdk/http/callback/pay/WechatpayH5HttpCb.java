/*
 * Acts on the server's reply to a WeChat H5 pay order. Code 0 stores the caller's Handler on the
 * shared RmApiInside instance and opens WechatPayWebViewActivity with the decoded pay link and the
 * referer. Code 5 shows a notice dialog; confirming it closes the activity and reports failure.
 * Other codes and request failures report failure for the stored order and product ids.
 */
package com.sydavo.sdk.http.callback.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sydavo.sdk.activity.WechatPayWebViewActivity;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.pay.WechatpayH5;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.UrlUtil;
import com.sydavo.sdk.view.CommomSingleDialog;

public class WechatpayH5HttpCb implements HttpCallback<WechatpayH5> {
    private Activity mActivity;
    private Handler mhandler;

    public WechatpayH5HttpCb(Activity mActivity, Handler mhandler) {
        this.mActivity = mActivity;
        this.mhandler = mhandler;
    }

    @Override
    public void onSuccess(final WechatpayH5 wechatpayH5) {
        if (wechatpayH5.getCode() == 0) {
            RmApiInside.getOkInstance().wechatPayHandler = mhandler;
            // The link is URL-decoded before it is passed on, so the web activity receives a plain
            // address. For example, a value containing %3A%2F%2F becomes ://.
            String url = UrlUtil.getURLDecoderString(wechatpayH5.getH5_url());
            String referer = wechatpayH5.getReferer();
            Intent intent = new Intent(mActivity, WechatPayWebViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", url);
            // The referer travels as its own extra, REFERER, next to URL, and goes in as returned
            // without any decoding.
            bundle.putString("REFERER", referer);
            intent.putExtras(bundle);
            mActivity.startActivity(intent);
        }else if (wechatpayH5.getCode()==5){
            String message = wechatpayH5.getMsg();
            CommomSingleDialog commomDialog = new CommomSingleDialog(mActivity, "提示", message, "确定", Helper.getResStyle(mActivity, "dialog"), true, new CommomSingleDialog.OnSubmitListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    dialog.dismiss();
                    mActivity.finish();
                    RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, wechatpayH5.getMsg());
                }
            });
            commomDialog.show();
        }else {
            RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, wechatpayH5.getMsg());
        }
    }

    @Override
    public void onFailure(int code, String message) {
        RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId, RmApiInside.getOkInstance().productId, message);
    }
}
