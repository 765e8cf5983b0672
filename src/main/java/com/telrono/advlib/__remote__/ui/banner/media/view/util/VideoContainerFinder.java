package com.telrono.advlib.__remote__.ui.banner.media.view.util;

import android.view.View;
import android.view.ViewGroup;

import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.DspPlayerDeck;

/**
 * Finds the video slot (a DspPlayerDeck) in an ad's view tree.
 */
public class VideoContainerFinder {

    /**
     * The root itself when it is a DspPlayerDeck, else the first one found depth first, else null.
     */
    public static ViewGroup find(View root) {
        if (root instanceof DspPlayerDeck) {
            return (ViewGroup) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
