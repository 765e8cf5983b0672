package com.telrono.advlib.__remote__.ui.banner;

import android.view.View;

/**
 * A rendered banner: the renderer tags each view it creates with the view's id name.
 */
public class RenderedBanner {
    private final View root;

    public RenderedBanner(View root) {
        this.root = root;
    }

    /**
     * The view with this id name, or null.
     */
    public View findView(String idName) {
        return root.findViewWithTag(idName);
    }
}
