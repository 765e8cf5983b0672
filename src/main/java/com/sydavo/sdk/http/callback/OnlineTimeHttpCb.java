/*
 * Applies the online-time check to shared state on the RmApiInside instance. Results 0 and 2 allow
 * login, and result 1 blocks login and shows the addiction tips. Any other result, or a failed
 * request, leaves canLogin unchanged.
 */
package com.sydavo.sdk.http.callback;

import android.app.Activity;

import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpCallback;
import com.sydavo.sdk.model.OnlineTime;
import com.sydavo.sdk.utils.OnlineTimeCountTask;

public class OnlineTimeHttpCb implements HttpCallback<OnlineTime>{
	private Activity mActivity;
	public OnlineTimeHttpCb(Activity activity){
		this.mActivity = activity;
	}
	@Override
	public void onSuccess(OnlineTime onlineTime) {
		
		RmApiInside okInstance = RmApiInside.getOkInstance();
		if(onlineTime != null){
			switch(onlineTime.getResult()){
			case 0:
				okInstance.canLogin= true;
				// An adult account (isAdult 1) pauses the count task. Otherwise a remaining time
				// from 1 to 120 is flagged and stored times 1000, so 90 becomes 90000.
				if(onlineTime.getIsAdult() == 1){
					if(okInstance.onlineTimeCountTask != null)
						okInstance.onlineTimeCountTask.pauseThread();
				}else if(onlineTime.getOverTime() > 0 && onlineTime.getOverTime() <= 2 * 60){
					OnlineTimeCountTask.isOverTime = true;
					OnlineTimeCountTask.overTime = onlineTime.getOverTime() * 1000;
				}
				break;
			case 1:
				okInstance.canLogin= false;
				okInstance.showAddictionTips();
				break;
			case 2:
				okInstance.canLogin = true;
				if(okInstance.onlineTimeCountTask != null)
					okInstance.onlineTimeCountTask.pauseThread();
				break;
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
	}

}
