/*
 * An ImageView that can draw an animated Movie in place of its drawable and can show everything in
 * gray. loadGif stores the movie; each onDraw then picks the frame from elapsed time, scales it to
 * fit, centres it and schedules the next frame. setGrayImage puts the same zero-saturation filter
 * on the view and on the paint used for the movie.
 */
package com.telrono.advlib.__remote__.ui.elements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可播放 GIF（Movie）并可灰度显示的 ImageView
 */
public class ExImageView extends ImageView {

    private Movie movie;
    private long movieStart;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ExImageView(Context context) {
        super(context);
    }

    public ExImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 是否灰度显示
     */
    public void setGrayImage(boolean gray) {
        if (gray) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            setColorFilter(filter);
            // The movie is drawn with this paint, not through the ImageView's own filter, so the
            // paint needs the filter as well.
            paint.setColorFilter(filter);
        } else {
            clearColorFilter();
            paint.setColorFilter(null);
        }
        invalidate();
    }

    /**
     * 播放 GIF
     */
    public void loadGif(Movie movie) {
        this.movie = movie;
        // Zero marks the start as unset. The first onDraw fills it in, so playback starts when the
        // movie is first drawn.
        this.movieStart = 0;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A zero duration would make the modulo below divide by zero, so 1000 ms is used instead.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // Uses a fit-inside scale. A 200x100 movie in a 300x300 view gets min(1.5, 3) = 1.5, so it
        // is drawn 300x150 and shifted down 75 px to centre it.
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
        // Asks for the next frame on every draw, so the animation keeps running until loadGif is
        // given null.
        postInvalidateOnAnimation();
    }
}
