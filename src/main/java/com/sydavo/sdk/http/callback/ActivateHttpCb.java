/*
 * Handles the activation reply. Code 0 goes to the ActivateListener. Code 4000 drops the stored
 * device id and starts initialization again. Any other code, or a failed request, shows a dialog
 * that offers a retry or an exit. Both dialog paths cast the context, so it must be an Activity.
 */
package com.sydavo.sdk.http.callback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.listener.ActivateListener;
import com.sydavo.sdk.model.init.ActivateResult;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.view.CommomDoubleDialog;

public class ActivateHttpCb implements HttpCallback<ActivateResult>{
	private Context context;
	private ActivateListener listener;
	public ActivateHttpCb(Context context, ActivateListener listener){
		this.context = context;
		this.listener = listener; 
	}
	@Override
	public void onSuccess(ActivateResult activateResult) {
		if(activateResult.getCode() == 0){
			listener.onActivateSuccess(activateResult);
		}else if (activateResult.getCode() == 4000) {
			// Removes bc_device_id, the same key InitializeHttpCb writes on success, before
			// initialization is started again.
			LocalStorage.getInstance(context).clearEditor(
					"bc_device_id");
			RmApiInside.getOkInstance().initialize();
		} else{
			// Throws ClassCastException unless the context is an Activity.
			Activity mActivity = (Activity) context;
			CommomDoubleDialog dialog = new CommomDoubleDialog(
					mActivity, "温馨提示", "登入失败，请检查网络装置后重试",
					"重新加载", "确认退出", Helper.getResStyle(context, "dialog"), true, new CommomDoubleDialog.OnSubmitListener() {
						@Override
						public void onClick(Dialog dialog, boolean isOK) {
							dialog.dismiss();
							// Retry starts the whole initialization again, not only this request.
							RmApiInside.getOkInstance().initialize();
						}
					}, new CommomDoubleDialog.OnCancelListener() {
						@Override
						public void onClick(Dialog dialog, boolean isOK) {
							// 确认退出
							System.exit(0);
							// Ends the whole app process, not only the current Activity.
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}
					});
			dialog.show();
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// Every transport or server error ends here with the same dialog as an unknown code;
		// errorCode and errorMessage are not shown to the user.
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
