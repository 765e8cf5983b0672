/*
 * Shows an Alipay H5 payment page in a WebView and hands off to the Alipay app. onCreate reads the
 * page URL from the "URL" extra, wraps it as the encoded h5_url parameter of the SDK server's
 * referer endpoint and loads that; with no URL it finishes at once. The WebViewClient sends alipay
 * links to an external app and sets isPay. When the user returns, onResume sees isPay, posts
 * message 2 with "1003" to RmApiInside's aliPayHandler from a new thread, and closes. A progress
 * dialog shows from the start of loading until a page finishes.
 */
package com.sydavo.sdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;

public class AliPayWebViewActivity extends Activity {

    private WebView webView;
    private Activity context;
    private String url;
    /**
     * Set to true only after the Alipay app was launched. onResume reads it to decide whether to
     * report back and finish.
     */
    private Boolean isPay;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(this, "rm_activity_pay_webview"));

        webView = findViewById(Helper.getResId(this, "webView"));
        this.context = this;
        this.isPay = false;
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            url = bundle.getString("URL");
        }

        if (StringUtil.isEmpty(url)) {
            finish();
        } else {
            // Uri.encode keeps the target's own query characters inside the single h5_url
            // parameter, e.g. "a?b=1&c=2" becomes "a%3Fb%3D1%26c%3D2".
            launchWebView(Constants.SERVER_URL + "/referer/aliReferer?h5_url=" + Uri.encode(url));
        }
    }

    private void launchWebView(final String url) {
        // The dialog is dismissed in onPageFinished below.
        showProgressDialog();
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置是否允许webView使用File协议
        webView.getSettings().setAllowFileAccess(false);
        // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true);
        // 不使用缓存
        webView.getSettings().setCacheMode(webView.getSettings().LOAD_NO_CACHE);
        // 不保存表单密码
        webView.getSettings().setSavePassword(false);
        // 设置WebView是否应使用其DOM存储API，默认值为false
        webView.getSettings().setDomStorageEnabled(true);
        // 设置是否启用地理定位，默认为true
        webView.getSettings().setGeolocationEnabled(true);
        // The load is posted to the view's queue, so it runs after this method returns, once the
        // clients below are installed.
        webView.post(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });

        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.debug("onReceivedTitle() " + " title: " + title);
            }

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                LogUtil.debug("shouldOverrideUrlLoading():" + " url:" + url);

                // Any URL beginning with "alipay", which includes "alipays:", goes to an external
                // app. Returning true keeps the WebView itself from loading it.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // If no installed app handles the intent, startActivity throws and the
                        // catch below runs. isPay then stays false, so onResume will not report.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        isPay = true;
                    } catch (Exception e) {
                        /*
                         * 未检测到支付宝客户端，提示安装
						 */
                        isPay = false;
                        AlertDialog.Builder alert_builder = new AlertDialog.Builder(context);
                        alert_builder.setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new AlertDialog.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // The install button opens the Alipay download page externally,
                                // and Cancel closes this activity.
                                Uri alipay_url = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent(Intent.ACTION_VIEW,
                                        alipay_url));
                            }
                        }).setNegativeButton("取消", new AlertDialog.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }

                // Any other scheme is swallowed: returning true stops the WebView, and nothing
                // else opens it.
                return true;
            }

            // Load errors are ignored here, so only onPageFinished closes the progress dialog.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtil.debug("onPageFinished() " + " url: " + url);
                // WebViewClient callbacks arrive on the UI thread, where runOnUiThread runs the
                // task immediately.
                AliPayWebViewActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                LogUtil.debug("onPageStarted() " + " url: " + url);
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Only http and https downloads are handed to an external viewer. Other schemes
                // are ignored.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * onResume also runs right after onCreate, while isPay is still false. The report fires only
     * when the user comes back after the Alipay app was launched.
     */
    protected void onResume() {
        super.onResume();
        if (isPay) {
            Runnable saviorRunnable = new Runnable() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = "1003";
                    // The handler is reached from a worker thread. sendMessage queues the message
                    // on the handler's own looper.
                    RmApiInside.getOkInstance().aliPayHandler.sendMessage(msg);
                }
            };
            Thread saviorThread = new Thread(saviorRunnable);
            saviorThread.start();
            finish();
        }
    }

    /**
     * The dialog is created once and then reused. The isShowing check stops it from being shown
     * twice.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setMessage("请稍候.....");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * destroy() is called before super.onDestroy. Any exception it throws is printed and
     * swallowed, so super still runs.
     */
    protected void onDestroy() {
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Inserts webUrl verbatim, with no escaping, into the body of a minimal UTF-8 page, so the
     * caller must pass ready markup.
     */
    private String createWebForm(String webUrl) {
        StringBuffer html = new StringBuffer();
        html.append("<html>");
        html.append("<head>");
        html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
        html.append("<title>支付宝H5支付</title>");
        html.append("</head>");
        html.append("<script language=\"javascript\">");
        html.append("</script>");
        html.append("<body>");
        html.append(webUrl);
        html.append("</table>");
        html.append("</form>");
        html.append("</body>");
        html.append("</html>");
        return html.toString();
    }
}
