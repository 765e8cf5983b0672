/*
 * Generic two-button prompt dialog. The constructor stores the title, the body, both button labels
 * and two callbacks. onCreate inflates a layout for the current orientation, and initView fills
 * the four text views and makes the two button containers clickable. A click on either container
 * calls its listener with this dialog and true. The dialog never dismisses itself, so each
 * listener decides whether to close it.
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
 * 通用双按钮提示弹框
 */
public class CommomDoubleDialog extends Dialog implements View.OnClickListener {

    LayoutInflater inflater;
    View view;

    private Activity mActivity;
    private String title, content,submit,cancel;
    private boolean canShow;
    private TextView titleTv;
    private TextView tipsTv;
    private TextView submitTv;
    private TextView cancelTv;
    /**
     * 点击按钮的监听器
     */
    private CommomDoubleDialog.OnSubmitListener onSubmitListener;
    private CommomDoubleDialog.OnCancelListener onCancelListener;

    private LinearLayout submitLayout;
    private LinearLayout cancelLayout;

    /**
     * 创建双按钮提示弹框
     * @param context
     * @param themeRes
     * @param onSubmitListener
     * @param onCancelListener
     */
    public CommomDoubleDialog(Activity context, String title, String content,String submit,String cancel,int themeRes,boolean canShow,
                              CommomDoubleDialog.OnSubmitListener onSubmitListener,CommomDoubleDialog.OnCancelListener onCancelListener) {
        super(context,themeRes);
        mActivity = context;
        this.title = title;
        this.content = content;
        this.submit = submit;
        this.cancel = cancel;
        // True disables cancelling in initView, so the back key and outside taps do nothing and
        // only the listeners' own actions close the dialog.
        this.canShow = canShow;
        this.onSubmitListener = onSubmitListener;
        this.onCancelListener = onCancelListener;
        inflater = LayoutInflater.from(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read once at creation, and both layouts must define the text views and
        // containers looked up by name in initView.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(com.sydavo.sdk.utils.Helper.getLayoutId(mActivity,"rm_dialog_commom_double_tips"), null);
        }else{
            view = inflater.inflate(com.sydavo.sdk.utils.Helper.getLayoutId(mActivity,"rm_dialog_commom_double_tips_port"), null);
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
        cancelLayout= findViewById(Helper.getResId(mActivity,"dialog_secret_cancel"));

        //添加按钮点击监听器
        submitLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        titleTv.setText(title);
        tipsTv.setText(content);
        submitTv.setText(submit);
        cancelTv.setText(cancel);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Helper.getResId(mActivity,"dialog_secret_submit")) {
            if(null != onSubmitListener) {
                // confirm is passed as true for both buttons, so callers tell them apart by which
                // listener fires, not by this flag.
                onSubmitListener.onClick(this, true);
            }
        }else if (id == Helper.getResId(mActivity,"dialog_secret_cancel")) {
            if(null != onCancelListener) {
                onCancelListener.onClick(this, true);
            }
        }
    }
    /**
     * Both interfaces have the same signature, and keeping them as separate types lets the
     * constructor take distinct submit and cancel handlers.
     */
    public interface OnSubmitListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public interface OnCancelListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
