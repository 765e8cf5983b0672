/*
 * Handles the initialization reply. Code 0 stores the returned device id on the RmApiInside
 * instance and under bc_device_id in LocalStorage, then notifies the InitializeListener. Any other
 * code, and any request failure, shows a dialog whose buttons either re-run initialize or end the
 * process. The context must be an Activity for the dialog paths.
 */
package com.sydavo.sdk.http.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.InitializeListener;
import com.sydavo.sdk.model.init.InitializeResult;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.view.CommomDoubleDialog;

public class InitializeHttpCb implements HttpCallback<InitializeResult>{
	private InitializeListener initializeListener;
	private Context context;
	public InitializeHttpCb(InitializeListener initializeListener, Context context){
		this.initializeListener = initializeListener;
		this.context = context;
	}
	@Override
	public void onSuccess(InitializeResult initializeResult) {
		if(initializeResult.getCode() == 0){
			// The id is kept both in memory and in storage. ActivateHttpCb clears the stored copy
			// when it gets code 4000.
			RmApiInside.getOkInstance().sdk_deviceId = initializeResult.getDeviceId();
			LocalStorage.getInstance(context).putString("bc_device_id",
					initializeResult.getDeviceId());
			initializeListener.onInitSuccess(initializeResult);
		}else{
			// The cast fails unless the context is an Activity.
			Activity mActivity = (Activity) context;
			CommomDoubleDialog dialog = new CommomDoubleDialog(
					mActivity, "温馨提示", "登入失败，请检查网络装置后重试",
					"重新加载", "确认退出", Helper.getResStyle(context, "dialog"), true, new CommomDoubleDialog.OnSubmitListener() {
						@Override
						public void onClick(Dialog dialog, boolean isOK) {
							dialog.dismiss();
							// Retry starts initialization again from the beginning.
							RmApiInside.getOkInstance().initialize();
						}
					}, new CommomDoubleDialog.OnCancelListener() {
						@Override
						public void onClick(Dialog dialog, boolean isOK) {
							// 确认退出
							System.exit(0);
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
					});
			dialog.show();
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// The error code and message are not used; every failure shows the same prompt.
		Activity mActivity = (Activity) context;
		CommomDoubleDialog dialog = new CommomDoubleDialog(mActivity,
				"温馨提示", "登入失败，请检查网络装置后重试", "重新加载",
				"确认退出", Helper.getResStyle(context, "dialog"), true, new CommomDoubleDialog.OnSubmitListener() {
					@Override
					public void onClick(Dialog dialog, boolean isOK) {
						dialog.dismiss();
						RmApiInside.getOkInstance()
								.initialize();
					}
				}, new CommomDoubleDialog.OnCancelListener() {
					@Override
					public void onClick(Dialog dialog, boolean isOK) {
						// 确认退出

						System.exit(0);
						android.os.Process
								.killProcess(android.os.Process.myPid());
					}
				});
		dialog.show();
	}

}
