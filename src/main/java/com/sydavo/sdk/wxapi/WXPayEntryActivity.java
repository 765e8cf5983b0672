/*
 * Receives WeChat's payment result, maps it to a status string and posts it to
 * RmApiInside.wechatPayHandler. onCreate builds an IWXAPI for the stored payment appid and lets it
 * parse the launching intent, which leads to onResp. If there is no SDK instance, onCreate
 * finishes the activity at once without building the API.
 */
package com.sydavo.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.pay.WechatDefine;
import com.sydavo.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果（微信按 包名.wxapi.WXPayEntryActivity 回调）：以 what 1、obj 为
 * WechatDefine.PAY_SUC / PAY_CANCEL / PAY_FAILED 交给 RmApiInside.wechatPayHandler
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate. It stays null when the SDK had no instance, and then a new intent just
     * finishes the activity.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RmApiInside sdk = RmApiInside.getOkInstance();
        if (sdk == null) {
            finish();
            return;
        }
        // The order's appid, stored by WechatpayAppHttpCb before the payment started.
        api = WXAPIFactory.createWXAPI(this, sdk.PAY_WXID);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("", "微信支付返回 errCode:" + resp.errCode);
        // Only payment responses are mapped: ERR_OK becomes success, a user cancel becomes cancel,
        // and every other code becomes failure. Other response types just close the activity.
        if (resp instanceof PayResp) {
            String status;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                status = WechatDefine.PAY_SUC;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                status = WechatDefine.PAY_CANCEL;
            } else {
                status = WechatDefine.PAY_FAILED;
            }
            // When the handler is null no message is sent, and the result goes nowhere.
            Handler handler = RmApiInside.getOkInstance().wechatPayHandler;
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = status;
                handler.sendMessage(msg);
            }
        }
        finish();
    }
}
