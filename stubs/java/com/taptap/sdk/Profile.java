/*
 * Stand-in for the TapTap login SDK (com.taptap.sdk.Profile): the signed-in player.
 */
package com.taptap.sdk;

public class Profile {
    private final String unionid;
    private final String name;

    public Profile(String unionid, String name) {
        this.unionid = unionid;
        this.name = name;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }
}
