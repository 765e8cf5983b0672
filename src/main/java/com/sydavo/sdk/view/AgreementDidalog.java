/*
 * Shows a dialog with a title and a WebView that switches between two pages: the URL passed to the
 * constructor and Constants.YHXY_URL. onCreate picks a landscape or portrait layout from the
 * activity's current orientation. It then calls initView, which looks up the views by resource
 * name, routes the three clickable views to onClick and loads the constructor URL first. onClick
 * either swaps the page and the two tab backgrounds or dismisses the dialog.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.utils.Helper;

/**
 * 隐私协议弹框
 */
public class AgreementDidalog extends Dialog implements View.OnClickListener {

    LayoutInflater inflater;
    View view;

    private Activity mActivity;
    private LinearLayout yhxyBtn;//用户协议
    private LinearLayout yszcBtn;//隐私政策
    private Button btn_close;//关闭
    private String title, contentUrl;
    /**
     * When true, initView turns off cancelling, so the back key and outside taps no longer close
     * the dialog and only btn_close dismisses it here; false keeps Dialog's default behaviour.
     */
    private boolean canShow;
    private TextView titleTv;
    private WebView tipsWb;
    /**
     * 创建协议弹框
     *
     * @param context
     * @param title
     * @param contentUrl
     * @param themeRes
     * @param canShow
     */
    public AgreementDidalog(Activity context, String title, String contentUrl, int themeRes,boolean canShow) {
        super(context,themeRes);
        mActivity = context;
        this.title = title;
        this.contentUrl = contentUrl;
        this.canShow = canShow;
        inflater = LayoutInflater.from(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is read once, when the dialog is created, and both layout variants must
        // contain every view name that initView looks up.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = inflater.inflate(com.sydavo.sdk.utils.Helper.getLayoutId(mActivity,"rm_dialog_agreement_tips"), null);
        }else{
            view = inflater.inflate(com.sydavo.sdk.utils.Helper.getLayoutId(mActivity,"rm_dialog_agreement_tips_port"), null);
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
        tipsWb = findViewById(Helper.getResId(mActivity,"dialog_tips_content"));
        //获取dilaog按钮控件实例
        yszcBtn = findViewById(Helper.getResId(mActivity,"dialog_secret_yszc"));
        yhxyBtn= findViewById(Helper.getResId(mActivity,"dialog_secret_yhxy"));
        btn_close = findViewById(Helper.getResId(mActivity,"btn_close"));

        //添加按钮点击监听器
        yszcBtn.setOnClickListener(this);
        yhxyBtn.setOnClickListener(this);
        btn_close.setOnClickListener(this);

        titleTv.setText(title);
        // Alpha 0 makes the WebView background fully transparent, so the layout behind it shows
        // through while pages load.
        tipsWb.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // The first page matches the yszc tab, which onClick selects again by reloading
        // contentUrl.
        tipsWb.loadUrl(contentUrl);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // IDs are resolved by name on every click rather than cached. Each tab branch loads its
        // page and gives one tab the selector background and the other the noselect background.
        if (id == Helper.getResId(mActivity,"dialog_secret_yszc")) {
            tipsWb.loadUrl(contentUrl);
            yszcBtn.setBackgroundResource(Helper.getResMipMap(mActivity,"rm_agreement_name_selector"));
            yhxyBtn.setBackgroundResource(Helper.getResMipMap(mActivity,"rm_agreement_name_noselect"));
        }else if (id == Helper.getResId(mActivity,"dialog_secret_yhxy")) {
            tipsWb.loadUrl(Constants.YHXY_URL);
            yszcBtn.setBackgroundResource(Helper.getResMipMap(mActivity,"rm_agreement_name_noselect"));
            yhxyBtn.setBackgroundResource(Helper.getResMipMap(mActivity,"rm_agreement_name_selector"));
        }else if(id == Helper.getResId(mActivity,"btn_close")) {
            dismiss();
        }
    }

}
