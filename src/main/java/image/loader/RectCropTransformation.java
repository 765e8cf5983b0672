/*
 * Crops a bitmap by drawing the region given by left, top, right and bottom from the source onto a
 * new ARGB_8888 bitmap the size of the whole source. The region is stretched to fill that output.
 * The bounds come either from a four-element array or from four ints. If parsing the array fails,
 * hasPoints stays false and transform returns the source unchanged. outWidth and outHeight are not
 * read.
 */
package image.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 基于一个矩形来裁切一个图片
 */
public class RectCropTransformation implements Transformation<Bitmap> {
    /**
     * 裁切矩形点的坐标
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    private Integer[] points;

    /**
     * Stays false only when parsePoints throws; both constructors otherwise set it to true.
     */
    private boolean hasPoints = false;

    public RectCropTransformation(Integer[] points) {
        this.points = points;
        parsePoints(this.points);
    }

    /**
     * A null array, fewer than four elements or a null element throws and is caught. Fields
     * assigned before the failure keep their values: a two-element array sets left and top, but
     * hasPoints stays false.
     */
    private void parsePoints(Integer[] points) {
        try {
            this.left = points[0];
            this.top = points[1];
            this.right = points[2];
            this.bottom = points[3];
            hasPoints = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RectCropTransformation(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        hasPoints = true;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        if (source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }

        if (!hasPoints) {
            return source;
        }

        // The output keeps the source size, so a source of 200x100 with rect (0,0,100,50) scales
        // the region by 2 on each axis.
        Bitmap newBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        final Rect src = new Rect(left, top, right, bottom);
        final Rect ret = new Rect(0, 0, source.getWidth(), source.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xffeeeeee);

        // The source bitmap is not recycled here; it stays owned by the caller.
        canvas.drawBitmap(source, src, ret, paint);
        return newBitmap;
    }
}
