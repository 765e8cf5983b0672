/*
 * Shares one touch listener that dims a view to 70% alpha on press and restores full alpha on
 * release or cancel.
 */
package com.telrono.advlib.__remote__.core.proto.response.presenter.helper;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for ad buttons: dimmed while pressed. The touch is not consumed, so clicks still
 * arrive.
 */
public class PressFeedback {
    /**
     * One instance serves every view. This works because the listener keeps no state and acts only
     * on the view it is passed.
     */
    private static final View.OnTouchListener PRESS_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getActionMasked strips the pointer index. A second finger's pointer events fall to
            // the default case and leave the alpha unchanged.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.7f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    public static View.OnTouchListener getTouchListener() {
        return PRESS_LISTENER;
    }
}
