/*
 * Holds an init reply. The shorter constructors delegate to the full one, so deviceId becomes ""
 * for a code-and-message reply, and a stored id gets code 0 with msg "".
 */
package com.sydavo.sdk.model.init;

/**
 * 初始化返回：服务器分配的设备id
 */
public class InitializeResult {
    private int code;
    private String msg;
    /**
     * Public as well as exposed through getDeviceId, so it can be changed after construction.
     */
    public String deviceId;

    public InitializeResult(int code, String msg, String deviceId) {
        this.code = code;
        this.msg = msg;
        this.deviceId = deviceId;
    }

    public InitializeResult(int code, String msg) {
        this(code, msg, "");
    }

    /**
     * A device id stored from an earlier initialization.
     */
    public InitializeResult(String deviceId) {
        this(0, "", deviceId);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
