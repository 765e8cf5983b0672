/*
 * Stand-in for the outside ad network's client SDK (com.qttsdk.glxh.sdk.client), which no
 * registry serves: only the members the project calls, plus what builds one.
 */
package com.qttsdk.glxh.sdk.client;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * A loaded splash ad. show() draws its creative (a plain full-size view) into the given frame.
 */
public class AdController {
    private final AdExtras adExtras;
    private View creative;

    public AdController(AdExtras adExtras) {
        this.adExtras = adExtras == null ? new AdExtras() : adExtras;
    }

    public AdExtras getAdExtras() {
        return adExtras;
    }

    public void show(ViewGroup container) {
        if (creative != null && creative.getParent() instanceof ViewGroup) {
            ((ViewGroup) creative.getParent()).removeView(creative);
        }
        creative = new View(container.getContext());
        creative.setBackgroundColor(Color.DKGRAY);
        container.addView(creative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
