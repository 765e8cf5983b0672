/*
 * Builds a one-screen game with a status line and one button per SDK call, where each button runs
 * an RmApi call and the listener fields write every callback result as a new line of status.
 * Initialization waits for the splash: the onSplash callback logs the end and only then calls
 * initSDK. onResume and onPause forward the activity lifecycle to RmApi.
 */
package com.sydavo.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.RmApi;
import com.sydavo.sdk.listener.GameSDKExitListener;
import com.sydavo.sdk.listener.GameSDKInitListener;
import com.sydavo.sdk.listener.GameSDKLoginListener;
import com.sydavo.sdk.listener.GameSDKPayResultListener;
import com.sydavo.sdk.model.ReportData;

/**
 * The shortest example game: calls RmApi the way a game does and shows each callback in "status".
 */
public class ExampleGameActivity extends Activity {

    /**
     * Public so a host outside the activity can read the callback log; it only grows, one line per
     * event.
     */
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        // Each lambda runs on click, so it reads the listener field at that moment, after the
        // field initializers have run.
        addButton(root, "登录", () -> RmApi.login(loginListener));
        addButton(root, "支付", () -> RmApi.startPay(this, "p6", "60钻石", 600, "60颗钻石",
                "role_1", "s1", "", "", payListener));
        addButton(root, "上报角色", () -> RmApi.reportRole(this, ReportData.RoleType.TYPE_CREATE_ROLE,
                "role_1", "勇者", "s1", "一服", 1, ""));
        addButton(root, "道具曝光", () -> RmApi.reportProductShow(this, "p6", "60钻石", "600"));
        addButton(root, "用户协议", () -> RmApi.showAgreement(this));
        addButton(root, "退出游戏", () -> RmApi.exitGame(this, exitListener));
        addButton(root, "注销", RmApi::logout);
        setContentView(root);

        // Comes after the view is built because the callback writes to status; initSDK is called
        // only from inside it, so init never starts before the splash ends.
        RmApi.onSplash(this, () -> {
            show("闪屏结束");
            RmApi.initSDK(this, true, initListener);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        RmApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        RmApi.onPause(this);
    }

    /**
     * Buttons are appended below status in call order, so the screen lists them top to bottom as
     * they are added; a click just runs the given action.
     */
    private void addButton(LinearLayout root, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        root.addView(button);
    }

    /**
     * Appends rather than replaces, so earlier events stay visible; for example, a failed init
     * adds 初始化失败 followed by its code and message on a line of its own.
     */
    private void show(String line) {
        status.append(line + "\n");
    }

    private final GameSDKInitListener initListener = new GameSDKInitListener() {
        public void onInitSuccess(boolean verify) { show("初始化成功 verify=" + verify); }
        public void onInitFailure(int code, String msg) { show("初始化失败 " + code + " " + msg); }
    };

    private final GameSDKLoginListener loginListener = new GameSDKLoginListener() {
        public void onLoginSucess(String uid, String name, String token, String data) { show("登录成功 " + uid + " " + name); }
        public void onLoginFailure(int code, String msg) { show("登录失败 " + code + " " + msg); }
        public void onLoginCancelled() { show("登录取消"); }
        public void onLogoutSucess() { show("注销成功"); }
    };

    private final GameSDKPayResultListener payListener = new GameSDKPayResultListener() {
        public void onPaySucess(String result, String product) { show("支付成功 " + result); }
        public void onPayFail(String code, String msg, String product) { show("支付失败 " + msg); }
        public void onPayCancel(String code, String order) { show("支付取消 " + order); }
    };

    private final GameSDKExitListener exitListener = new GameSDKExitListener() {
        public void onExit() { show("退出游戏"); }
        public void onExitQuit() { show("继续游戏"); }
    };
}
