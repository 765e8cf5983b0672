package com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The slot a DSP's video is played in. The host places it in its ad layout; the adapter finds it
 * there (VideoContainerFinder) and puts the network's video view into it.
 */
public class DspPlayerDeck extends FrameLayout {
    public DspPlayerDeck(Context context) {
        super(context);
    }
}
