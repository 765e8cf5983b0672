/*
 * Shows one shared loading dialog and a two-button exit confirmation. The loading dialog lives in
 * a static field so any caller can close it. Showing a new one closes the last, and a timed close
 * acts only if that same dialog is still current. The exit dialog takes its style, layout and
 * buttons from resources looked up by name through Helper. It closes itself before calling the
 * callback for the button pressed.
 */
package com.sydavo.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 加载框与退出框
 */
public class DialogUtil {

    /**
     * The loading dialog now open, or null. It is shared by all callers, so only one loading
     * dialog is tracked at a time.
     */
    private static ProgressDialog progressDialog;

    /**
     * Shows the loading dialog on the given Activity (a non-Activity context cannot host a dialog,
     * so nothing is shown then). An earlier one still open is closed first. With timeout > 0 (ms)
     * it closes by itself after that time; with 0 it stays until closeProgressDialog. A null or
     * empty message shows "加载中...".
     */
    public static void showProgressDialog(Context context, long timeout, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        closeProgressDialog();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(StringUtil.isEmpty(message) ? "加载中..." : message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        progressDialog = dialog;
        dialog.show();
        if (timeout > 0) {
            // Comparing with the dialog shown here keeps a late timer from closing a newer dialog.
            // For example, dialog A is shown with timeout 3000 and replaced by B after 1000 ms. At
            // 3000 ms progressDialog is B, so the check fails and B stays open.
            final ProgressDialog shown = dialog;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == shown) {
                        closeProgressDialog();
                    }
                }
            }, timeout);
        }
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogUtil.e("", "关闭加载框失败：" + e);
            }
            // Cleared even when dismiss threw, so the next show starts with no dialog tracked.
            progressDialog = null;
        }
    }

    /**
     * 退出游戏确认框（布局 rm_dialog_exit）：dialog_exit_ok 退出游戏 -> onExit，
     * dialog_exit_quit 继续游戏 -> onExitQuit；点击后先关闭弹框。
     */
    public static void showExitDialog(Activity activity, final DialogCallBack onExit, final DialogCallBack onExitQuit) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, Helper.getResStyle(activity, "dialog"));
        dialog.setContentView(Helper.getLayoutId(activity, "rm_dialog_exit"));
        dialog.setCancelable(false);
        // The layout must contain both ids. findViewById returns null for a missing one, and
        // setting its listener below would then throw before the dialog is shown.
        View ok = dialog.findViewById(Helper.getResId(activity, "dialog_exit_ok"));
        View quit = dialog.findViewById(Helper.getResId(activity, "dialog_exit_quit"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onExit != null) {
                    onExit.callBack();
                }
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onExitQuit != null) {
                    onExitQuit.callBack();
                }
            }
        });
        dialog.show();
    }

    public interface DialogCallBack {
        void callBack();
    }
}
