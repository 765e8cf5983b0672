package com.telrono.advlib.__remote__.ui.banner.qmb;

import android.view.View;

/**
 * A rendered banner: the renderer tags each view it creates with the view's id name.
 */
public class b {
    private final View root;

    public b(View root) {
        this.root = root;
    }

    /**
     * The view with this id name, or null.
     */
    public View a(String idName) {
        return root.findViewWithTag(idName);
    }
}
