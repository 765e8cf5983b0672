/*
 * Holds the result of an online-time check, read from a JSON response and exposed through plain
 * getters and setters.
 */
package com.sydavo.sdk.model;

import org.json.JSONObject;

/**
 * 获取在线时长检测结果
 */
public class OnlineTime {
    private int result;
    private int isAdult;
    private int overTime;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getIsAdult() {
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public int getOverTime() {
        return overTime;
    }

    public void setOverTime(int overTime) {
        this.overTime = overTime;
    }

    /**
     * optInt returns 0 for a missing key or a value that cannot be read as a number. Absent fields
     * therefore read as 0 instead of throwing.
     */
    public OnlineTime(JSONObject json) {
        result = json.optInt("result");
        isAdult = json.optInt("is_adult");
        overTime = json.optInt("over_time");
    }
}
