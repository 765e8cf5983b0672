/*
 * Runs the payment screen. On creation it loads the layout, wires the close area and places a
 * PayChoicesFragment in the pay container. When the fragment reports a chosen pay way,
 * onPayitemClicked passes it to PayManager.pay along with one of two Handlers: alipayHandler for
 * PayManager.PAYWAY_ALI, and handler for every other way. In each handler, a message with what 1
 * becomes a success, cancel or fail notification on the shared RmApiInside instance plus an
 * OtherReportSDKUtil report. A message with what 2 becomes an order query through
 * PayManager.queryOrder. Closing the screen or pressing back always sends a cancel notification
 * before finishing.
 */
package com.sydavo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sydavo.sdk.channel.OtherReportSDKUtil;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.fragment.pay.PayChoicesFragment;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.pay.AliPayResult;
import com.sydavo.sdk.pay.PayManager;
import com.sydavo.sdk.pay.WechatDefine;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.PackageInfoUtil;

import java.util.Map;

import org.json.JSONException;

public class PaymentActivity extends FragmentActivity implements View.OnClickListener,
        PayChoicesFragment.onPayitemClickedListener {

    public static final String PAY_SCC = "SUCCESS";
    public static final String PAY_FAIL = "FAIL";

    private RmApiInside sdk;
    private LinearLayout layout_payclose;
    private TextView usNameTV, mzleftTV;
    private String gameNameStr, pay_no, amountStr;
    /**
     * Initialised to this when the field is created, so the handlers and goback can use it before
     * initData assigns it again.
     */
    private Activity payActivity = this;
    private FragmentManager fManager;
    /**
     * Holds the fragment last passed to startFragment; onKeyDown forwards key events to it when it
     * implements PKeyListener.
     */
    private BaseFragment mCurrentFragment = null;

    private ImageView close;

    /**
     * Starts empty rather than null, so the equals call in onActivityResult is valid before any
     * pay way has been chosen.
     */
    private String currentPayWay = "";
    private boolean pexitSign = false;
    private Boolean is_reported = false;

    /**
     * Receives Alipay outcomes from PayManager.pay. With what 1, msg.obj is a result map; with
     * what 2, the handler asks the server for the order state.
     */
    private Handler alipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // Unchecked cast: if msg.obj is not a Map<String, String>, a
                        // ClassCastException is thrown and lands in the catch below.
                        AliPayResult payResult = new AliPayResult(
                                (Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // Only status "9000" closes the screen. "6001" sends a cancel, and every
                        // other status sends a fail that carries the status text; in both cases
                        // the screen stays open so another way can be picked.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            sdk.notifyPaySuccess(sdk.cpOrderId, sdk.productId);
                            OtherReportSDKUtil.reportPaySuccess("alipay");
                            payActivity.finish();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            sdk.notifyPayCancel(sdk.cpOrderId, sdk.productId);
                            OtherReportSDKUtil.reportPayFailed("alipay");
                        } else {
                            // 根据其他的resultStatus进行相应的提醒
                            sdk.notifyPayFail(sdk.cpOrderId, sdk.productId, "alipay statue:" + resultStatus);
                            OtherReportSDKUtil.reportPayFailed("alipay");
                        }
                        break;
                    case 2:
                        LogUtil.e("hoban", "查询支付宝官方H5订单支付结果");
                        // No pay notification is sent here; the result comes from
                        // PayManager.queryOrder, which is given sdk.payOrderId and the "alipayH5"
                        // tag.
                        PayManager.queryOrder(payActivity, sdk.payOrderId, "alipayH5");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                sdk.makeToast("支付失败");
            }
        }
    };

    /**
     * Handles WeChat and every other non-Alipay pay way. With what 1, msg.obj is a status string
     * compared against the WechatDefine constants. Unlike alipayHandler, it catches no exceptions.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String status = (String) msg.obj;
                    LogUtil.e("", "wechat pay:" + status);
                    if (TextUtils.equals(status, WechatDefine.PAY_SUC)) {
                        sdk.notifyPaySuccess(sdk.cpOrderId, sdk.productId);
                        OtherReportSDKUtil.reportPaySuccess("wechat");
                        payActivity.finish();
                    } else if (TextUtils.equals(status, WechatDefine.PAY_CANCEL)) {
                        sdk.notifyPayCancel(sdk.cpOrderId, sdk.productId);
                        OtherReportSDKUtil.reportPayFailed("wechat");
                    } else {
                        sdk.notifyPayFail(sdk.cpOrderId, sdk.productId, "wechatpay fail");
                        OtherReportSDKUtil.reportPayFailed("wechat");
                    }

                    break;
                case 2: {
                    LogUtil.e("", "查询微信官方H5订单支付结果");
                    PayManager.queryOrder(payActivity, sdk.payOrderId, "wechatH5");
                    break;
                }
                default:
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sdk = RmApiInside.getOkInstance();

        // The order matters: init must call setContentView before initView runs its findViewById
        // lookups, and showView comes last because pay_container exists only once the layout is
        // set.
        init();
        initView();
        initData();

        showView();
    }

    public void init() {
        sdk = RmApiInside.getOkInstance();
        // Layout and view ids are resolved by name at runtime through Helper rather than through
        // generated resource constants.
        final int layoutId = Helper.getLayoutId(this, "rm_activity_pay_port");
        // The window attributes are read and written back unchanged.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);

        setContentView(layoutId);
    }

    private void showView() {
        startFragment(new PayChoicesFragment());
    }

    private void initData() {
        // Without an RmApiInside instance, gameNameStr and amountStr stay null.
        if (sdk == null) {
            return;
        }

        gameNameStr = PackageInfoUtil.getGameName(payActivity);

        // For example, a requestAmount of 6 gives "充值金额：6".
        amountStr = "充值金额：" + sdk.requestAmount;
        payActivity = this;
    }

    private void initView() {
        // Only layout_payclose gets a click listener; close is looked up but is not wired.
        close = findViewById(Helper.getResId(this, "close"));

        layout_payclose = findViewById(Helper.getResId(this, "layout_payclose"));

        layout_payclose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Helper.getResId(this, "layout_payclose")) {
            goback();
        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Shared by the close area and the back key. It sends a cancel with the current order and
     * product ids, finishes, and then sets the open-up and close-down animations for the exit.
     */
    public void goback() {
        sdk.notifyPayCancel(sdk.cpOrderId, sdk.productId);
        finish();
        payActivity.overridePendingTransition(
                Helper.getLayoutAnim(payActivity, "rm_activity_open_up"),
                Helper.getLayoutAnim(payActivity, "rm_activity_close_down"));
    }

    @Override
    public void onPayitemClicked(String payWay) {

        currentPayWay = payWay;
        // A string equal to PAYWAY_ALI selects alipayHandler; any other string, including an
        // unknown one, selects handler.
        Handler payHandler = currentPayWay.equals(PayManager.PAYWAY_ALI) ? alipayHandler : this.handler;
        try {
            PayManager.pay(payWay, sdk, payActivity, payHandler);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This only logs; WeChat results reach the screen through handler instead.
        if (currentPayWay.equals(PayManager.PAYWAY_WECHAT)) {
            LogUtil.e("hoban", "PaymentActivity onActivityResult WechatPay");
        }
    }

    public void startFragment(BaseFragment target) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // replace drops whatever fragment the container held. mCurrentFragment is updated first so
        // that key forwarding follows the new fragment.
        mCurrentFragment = target;

        transaction.replace(Helper.getResId(this, "pay_container"), target);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        // pexitSign is true only while the activity is between onResume and onPause.
        pexitSign = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        pexitSign = false;
        super.onPause();
    }

    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // For a PKeyListener fragment, the fragment's return value is returned as is, and
        // super.onKeyDown is not called for that key.
        if (mCurrentFragment instanceof PKeyListener) {
            return ((PKeyListener) mCurrentFragment).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Implemented by fragments that want to see key events before the activity does.
     */
    public interface PKeyListener {
        boolean onKeyDown(final int keyCode, KeyEvent event);
    }

}
