/*
 * Builds a solid-color rounded-rectangle drawable from a color and a corner radius.
 */
package com.telrono.advlib.__remote__.ui.banner.json2view.view.helper.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Backgrounds of rendered views.
 */
public class Background {

    public static class Build {
        /**
         * Both fields start at 0, so an unset color draws fully transparent and an unset radius
         * gives square corners.
         */
        private int color;
        private float radius;

        public Build color(int color) {
            this.color = color;
            return this;
        }

        public Build radius(float radius) {
            this.radius = radius;
            return this;
        }

        public GradientDrawable createBackground() {
            // Each call makes a new drawable, so one Build can produce several independent
            // backgrounds.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(color);
            drawable.setCornerRadius(radius);
            return drawable;
        }
    }
}
