/*
 * Sends a player's online time to the SDK server. The constructor stores an activity and a time
 * value. report() fills a JSON body from identifiers on the RmApiInside singleton, adds the time
 * divided by 1000, signs the body, and passes it to an HttpRequest. The response goes through
 * OnlineTimeParser to OnlineTimeHttpCb.
 */
package com.sydavo.sdk.http.task;

import android.app.Activity;

import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.http.HttpRequest;
import com.sydavo.sdk.http.callback.OnlineTimeHttpCb;
import com.sydavo.sdk.http.parser.OnlineTimeParser;
import com.sydavo.sdk.utils.AESUtil;
import com.sydavo.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * 在线时长检测上报
 */
public class OnlineTimeReportTask {
    private Activity activity;
    private int onlineTime;

    public OnlineTimeReportTask(int time,Activity context) {
        activity = context;
        onlineTime = time;
    }

    public void report () {
        String serverUrl = Constants.SERVER_URL + "/sdk/online_time";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("game_id",RmApiInside.getOkInstance().gameId);
            jsonObject.put("apply_id",RmApiInside.getOkInstance().appId);
            jsonObject.put("channel_id",RmApiInside.getOkInstance().channelId);
            jsonObject.put("package_id",RmApiInside.getOkInstance().packageId);
            jsonObject.put("user_id",RmApiInside.getOkInstance().account.getUserId());
            // Integer division truncates, so a stored 59999 is sent as 59.
            jsonObject.put("time",onlineTime / 1000);
            jsonObject.put("ver",Constants.GAME_SDK_VERSION);
            // The sign is computed from the object as filled so far, so any field put after this
            // line is not part of its input.
            jsonObject.put("sign",AESUtil.md5Encrypt(jsonObject));
            new HttpRequest<>(activity, new OnlineTimeParser(), new OnlineTimeHttpCb(activity),false).execute(serverUrl, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("", "上报失败，请稍后再试：" + e.toString());
        }
    }

}
