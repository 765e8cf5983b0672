/*
 * Privacy guide dialog that shows fixed text in which the first occurrence of the policy and
 * agreement marker is a tappable link that opens AgreementDidalog. Confirm passes the dialog to
 * OnConfirmListener without dismissing it. Cancel opens a non-cancelable CommomDoubleDialog: one
 * of its buttons only closes that prompt, and the other stores false under "showGuide" in
 * LocalStorage and ends the process. The back key is swallowed, and link taps are throttled by
 * isGuideValidHits.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;

/**
 * 隐私指引弹框
 */
public class GuideDialog extends Dialog implements View.OnClickListener {
    LayoutInflater inflater;
    View view;
    /**
     * Wall-clock time in milliseconds of the last accepted link tap. Starting at 0 means the first
     * tap is always accepted, because the current time is far larger than 1000.
     */
    protected long lastClickGuideTime = 0;
    private Activity mActivity;
    private TextView tv_guide_content;
    private LinearLayout btn_guide_confirm;
    private LinearLayout btn_guide_cancel;
    /**
     * 点击确认按钮的监听器
     */
    private OnConfirmListener onConfirmListener;


    /**
     * 创建隐私指引弹框
     */
    public GuideDialog(Activity context, int themeRes, OnConfirmListener onConfirmListener) {
        super(context, themeRes);
        mActivity = context;
        this.onConfirmListener = onConfirmListener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen once from the orientation at creation, and both variants must
        // define the content text and the two button views.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(com.sydavo.sdk.utils.Helper.getLayoutId(mActivity,"rm_dialog_guide"), null);
        }else{
            view = inflater.inflate(Helper.getLayoutId(mActivity,"rm_dialog_guide_port"), null);
        }
        setContentView(view);
        initView();
        initData();
    }

    /**
     * FUNC:初始化界面控件
     */
    private void initView() {
        //获取dilaog界面文本控件实例
        tv_guide_content = findViewById(Helper.getResId(mActivity,"tv_guide_content"));
        //获取dilaog界面按钮控件实例
        btn_guide_cancel = findViewById(Helper.getResId(mActivity,"btn_guide_cancel"));
        btn_guide_confirm = findViewById(Helper.getResId(mActivity,"btn_guide_confirm"));
        //设置按钮监听
        btn_guide_cancel.setOnClickListener(this);
        btn_guide_confirm.setOnClickListener(this);
        //设置隐私政策内容
        String content = "亲爱的用户，感谢您体验本游戏。为了给您提供更优质的游戏体验，我们将会使用您的个人信息，并按法律法规要求，采取严格的安全保护措施，保护您的个人隐私。在此，我们郑重提醒您：\n\n" +
                "1.请您在使用游戏前，务必仔细阅读、充分理解《隐私政策》&《用户协议》 。当您点击“同意并进入”时，即表示您已理解并同意该条款内容，该条款将对您产生法律约束力。如您拒绝，可能会导致部分游戏体验异常。\n\n" +
                "2.为了向您提供游戏相关基本功能，我们会收集、使用必要的信息。\n\n" +
                "3.基于您的明示授权下，我们有可能会获取您的相册/存储权限（以记录游戏内的操作日志）、通话/设备权限（以保障您的账号安全）等信息，您有权拒绝或取消。\n\n" +
                "4.为保障游戏相关功能的实现与安全稳定的运行，我们可能会接入由合作方提供的软件开发包（SDK)、应用程序接口（API)、应用程序插件等代码或通过其他合作方式，以实现相关目的。\n\n" +
                "5.我们会采取业界先进的安全措施保护您的信息安全。";
        // The span is built over the same string it searches, so the indexes found in setSpan line
        // up with the characters shown.
        SpannableString spannableString = new SpannableString(content);
        String key_info = "《隐私政策》&《用户协议》";
        // setSpan marks only the first occurrence found by indexOf. key_info must appear verbatim
        // in content; otherwise begin is -1 and SpannableString.setSpan throws.
        setSpan(spannableString, content, key_info, new ClickableSpan() {//隐私政策与用户协议
            @Override
            public void onClick(View widget) {
                if (isGuideValidHits()) {//防止点击过快
                    // Passing false for canShow keeps this agreement dialog cancelable, and each
                    // accepted tap creates and shows a new instance.
                    AgreementDidalog agreementDidalog = new AgreementDidalog(mActivity, "温馨提示", Constants.YSZC_URL, Helper.getResStyle(mActivity, "dialog"), false);
                    agreementDidalog.show();
                }
            }
        }, null);

        tv_guide_content.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the marker is
        // drawn but does nothing.
        tv_guide_content.setMovementMethod(LinkMovementMethod.getInstance());


    }

    /**
     * FUNC:初始化数据
     */
    private void initData() {

    }


    /**
     * FUNC:点击事件回调方法
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Helper.getResId(mActivity, "btn_guide_cancel")) {

            // canShow true makes the confirmation non-cancelable, so the user must pick one of its
            // two buttons. Its submit listener only dismisses the confirmation, which leaves the
            // guide open underneath.
            CommomDoubleDialog commomDoubleDialog = new CommomDoubleDialog(mActivity, "温馨提示",
                    "取消《个人信息保护指引》授权，您将无法继续进行游戏，请确认是否取消授权并退出游戏。","我再想想","确认退出",Helper.getResStyle(mActivity,"dialog"), true,
                    new CommomDoubleDialog.OnSubmitListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            dialog.dismiss();
                        }
                    }, new CommomDoubleDialog.OnCancelListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // This path never returns to the guide: the flag is stored first, and the
                    // process is then terminated.
                    LocalStorage.getInstance(mActivity).putBoolean("showGuide",false);
                    System.exit(0);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            commomDoubleDialog.show();
        } else if (id == Helper.getResId(mActivity,"btn_guide_confirm")) {
            if (null != onConfirmListener) {
                // The guide stays showing, and the listener receives it and is responsible for
                // dismissing it; confirm is always true.
                onConfirmListener.onClick(this, true);
            }
        }
    }


    /**
     * 返回键监听，屏蔽返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it neither cancels the dialog nor reaches
        // super; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 为子字符串设置span
     *
     * @param sp        待处理文本
     * @param content   原始文本
     * @param keyStr    子字符串
     * @param span1     监听1
     * @param span2     监听2
     */

    public void setSpan(SpannableString sp, String content, String keyStr, Object span1, Object span2) {
        // Example: content "abcXYZd" with keyStr "XYZ" gives begin 3 and end 6, so the span covers
        // characters 3 to 5. Either span may be null and is then skipped, and both spans get the
        // same range.
        int begin = content.indexOf(keyStr);
        int end = begin + keyStr.length();
        if (null != span1) {
            sp.setSpan(span1, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (null != span2) {
            sp.setSpan(span2, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


    }

    protected boolean isGuideValidHits() {
        // Example: with the last accepted tap at 5000, a tap at 5600 gives 600 and is rejected
        // without updating the time, so a tap at 6100 gives 1100 and is accepted.
        long t = System.currentTimeMillis() - lastClickGuideTime;
        if (t > 1000) { // 防止多次点击
            lastClickGuideTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    /**
     * Implemented by the caller to react to the confirm button. It receives the still-open guide
     * dialog.
     */
    public interface OnConfirmListener {
        void onClick(Dialog dialog, boolean confirm);
    }

}
