package com.sydavo.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class WechatPayWebViewActivity extends Activity {

    private Activity context;
    private WebView webView;
    private String url, referer;
    private ProgressDialog mProgressDialog;
    private Boolean isPay;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(this, "rm_activity_pay_webview"));

        webView = findViewById(Helper.getResId(this, "webView"));
        context = this;
        isPay = false;
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            url = bundle.getString("URL");
            referer = bundle.getString("REFERER");
        }
        // Both extras must be non-empty; otherwise the activity closes without loading anything.
        if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(referer)) {
            launchWebView(url);
        } else {
            finish();
        }

    }

    private void launchWebView(final String url) {
        showProgressDialog();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);

        // The same map is used for the first load and for every redirect in
        // shouldOverrideUrlLoading, so each request carries the Referer.
        final Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", referer);

        // Posting queues the load on the UI thread after launchWebView returns, so both clients
        // below are installed before the first page request.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url, extraHeaders);
                LogUtil.debug("webView.post() url: " + url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.debug("onReceivedTitle() title: " + title);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            //shouldOverrideUrlLoading方法：当内核想要加载某个url地址的时候
            // 将会询问你的程序是否想要自己处理这个url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debug("shouldOverrideUrlLoading() url:" + url);
                if (url.startsWith("weixin://")) {

                    try {
                        isPay = true;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    return true;
                }
                // Returning true after loading the URL ourselves stops the WebView from loading it
                // a second time without the Referer header.
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtil.debug("onPageFinished() url: " + url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // showProgressDialog is called only in launchWebView, so later navigations
                        // show no dialog.
                        dismissProgressDialog();
                    }
                });

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtil.debug("onPageStarted() url: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are handed to an external ACTION_VIEW intent without a catch around
                // startActivity.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (this.isPay) {

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    // sendMessage queues the message on the handler's own thread, so the
                    // background thread does nothing but post the message.
                    msg.obj = "1003"; //微信H5需调用服务端确认支付回调
                    RmApiInside.getOkInstance().wechatPayHandler.sendMessage(msg);
                }
            };
            new Thread(runnable).start();
            // The activity finishes right away, without waiting for the message to be handled.
            finish();
        }
    }

    /**
     * 进度对话框展现
     */
    private void showProgressDialog() {
        // The dialog is created once and reused on later calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 进度对话框取消
     */
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, and the WebView is destroyed inside
        // a try so an exception there cannot skip super.onDestroy.
        dismissProgressDialog();
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

}
