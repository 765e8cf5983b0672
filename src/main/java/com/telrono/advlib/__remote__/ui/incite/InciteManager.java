package com.telrono.advlib.__remote__.ui.incite;

import android.content.Context;

/**
 * Incentive ads run inside the host's current activity; that is the context they work in.
 */
public class InciteManager {
    private static final InciteManager INSTANCE = new InciteManager();

    public static InciteManager getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityStack.getInstance().getCurrentActivity();
    }
}
