/*
 * Receives WeChat's login authorization result and passes it on to RmApiInside. Each intent goes
 * to the shared RmApiInside.wxApi, which calls onResp or onReq. The activity finishes after either
 * call, and at once when there is no API or the intent is not handled. A granted authorization
 * passes its code on to be exchanged for a token; a cancel and other errors each go to their own
 * SDK callback.
 */
package com.sydavo.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录授权结果（微信按 包名.wxapi.WXEntryActivity 回调）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (RmApiInside.wxApi == null || !RmApiInside.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.e("", "微信授权返回 errCode:" + resp.errCode);
        RmApiInside sdk = RmApiInside.getOkInstance();
        if (sdk != null && resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                sdk.wechatAccessToken(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                sdk.wxLoginCancel();
            } else {
                sdk.wxLoginFailure(resp.errCode, resp.errStr);
            }
        }
        finish();
    }
}
