/*
 * Stand-in for the Reyun tracking SDK (com.reyun.tracking.sdk.InitParameters).
 */
package com.reyun.tracking.sdk;

public class InitParameters {
    public String appKey;
    public String channelId;
    public String oaid;
}
