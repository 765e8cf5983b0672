/*
 * One-button prompt dialog. The constructor stores the title, the body, the button label and one
 * callback. onCreate inflates a landscape or portrait layout by orientation, and initView fills
 * the texts and makes the submit container clickable. Tapping the container calls the listener
 * with this dialog and true. The dialog does not dismiss itself, so the listener decides whether
 * to close it.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.utils.Helper;

/**
 * 通用单按钮提示弹框
 */
public class CommomSingleDialog extends Dialog implements View.OnClickListener {

    LayoutInflater inflater;
    View view;

    private Activity mActivity;
    private String title, content,submit;
    /**
     * When true, initView makes the dialog non-cancelable, so the back key and outside taps are
     * ignored and the submit listener is what ends it.
     */
    private boolean canShow;
    private TextView titleTv;
    private TextView tipsTv;
    private TextView submitTv;
    private TextView cancelTv;
    /**
     * 点击按钮的监听器
     */
    private CommomSingleDialog.OnSubmitListener onSubmitListener;

    private LinearLayout submitLayout;

    /**
     * 创建单按钮提示弹框
     * @param context
     * @param themeRes
     * @param onSubmitListener
     */
    public CommomSingleDialog(Activity context, String title, String content,String submit,int themeRes,boolean canShow,
                              CommomSingleDialog.OnSubmitListener onSubmitListener) {
        super(context,themeRes);
        mActivity = context;
        this.title = title;
        this.content = content;
        this.submit = submit;
        this.canShow = canShow;
        // May be null, in which case the submit button does nothing.
        this.onSubmitListener = onSubmitListener;
        inflater = LayoutInflater.from(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is sampled once here, and both layouts must hold every view name used in
        // initView.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(com.sydavo.sdk.utils.Helper.getLayoutId(mActivity,"rm_dialog_commom_single_tips"), null);
        }else{
            view = inflater.inflate(com.sydavo.sdk.utils.Helper.getLayoutId(mActivity,"rm_dialog_commom_single_tips_port"), null);
        }
        setContentView(view);
        initView();
    }

    private void initView() {
        if(canShow){
            setCancelable(false);
        }
        //获取dilaog界面控件实例
        titleTv = findViewById(Helper.getResId(mActivity,"dialog_tips_title"));
        tipsTv = findViewById(Helper.getResId(mActivity,"dialog_tips_content"));
        submitTv = findViewById(Helper.getResId(mActivity,"dialog_tips_submit"));
        cancelTv = findViewById(Helper.getResId(mActivity,"dialog_tips_cancel"));
        //获取dilaog按钮控件实例
        submitLayout = findViewById(Helper.getResId(mActivity,"dialog_secret_submit"));

        //添加按钮点击监听器
        submitLayout.setOnClickListener(this);

        titleTv.setText(title);
        tipsTv.setText(content);
        submitTv.setText(submit);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The submit container is the only view registered with this listener, so this is the only
        // branch.
        if (id == Helper.getResId(mActivity,"dialog_secret_submit")) {
            if(null != onSubmitListener) {
                onSubmitListener.onClick(this, true);
            }
        }
    }
    public interface OnSubmitListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
