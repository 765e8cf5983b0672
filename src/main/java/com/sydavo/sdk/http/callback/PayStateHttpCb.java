/*
 * Acts on the payment-status query. Code 0 with payState 2 reports success for the cpOrderId and
 * productId held by the RmApiInside instance, then closes the Activity. Code 0 with any other
 * state reports failure with the server message. Any other code, or a failed request, shows a
 * toast, reports failure and closes the Activity.
 */
package com.sydavo.sdk.http.callback;

import android.app.Activity;
import android.widget.Toast;

import com.sydavo.sdk.channel.OtherReportSDKUtil;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.pay.PayState;

public class PayStateHttpCb implements HttpCallback<PayState>{
	private Activity mActivity;
	private String orderId;
	private String payWay;
	public PayStateHttpCb(Activity activity, String orderId, String payWay){
		this.mActivity = activity;
		this.orderId = orderId;
		this.payWay = payWay;
	}
	@Override
	public void onSuccess(PayState payState) {
		if(payState.getCode() == 0){
			if(payState.getPayState() == 2){
				RmApiInside.getOkInstance().notifyPaySuccess(RmApiInside.getOkInstance().cpOrderId,
						RmApiInside.getOkInstance().productId);
				OtherReportSDKUtil.reportPaySuccess(payWay);
				mActivity.finish();
			}else{
				// Unlike the other failure paths, this one leaves the Activity open.
				RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId,
						RmApiInside.getOkInstance().productId, payState.getMsg());
				OtherReportSDKUtil.reportPayFailed(payWay);
			}
		}else {
			// A non-zero code means the query itself failed, so the pay state is not read.
			Toast.makeText(mActivity, "查询支付结果失败",
					Toast.LENGTH_SHORT).show();
			RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId,
					RmApiInside.getOkInstance().productId, "查询支付结果失败");
			mActivity.finish();
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		Toast.makeText(mActivity, "查询支付结果失败",
				Toast.LENGTH_SHORT).show();
		RmApiInside.getOkInstance().notifyPayFail(RmApiInside.getOkInstance().cpOrderId,
				RmApiInside.getOkInstance().productId, "查询支付结果失败");
		mActivity.finish();
	}

}
