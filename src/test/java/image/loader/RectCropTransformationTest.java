/*
 * Checks that RectCropTransformation cuts the requested rectangle and scales it to the requested
 * size, whether the rectangle comes as four ints or an Integer array, and that an array without
 * four values leaves the bitmap unchanged.
 */
package image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.imageserver.ImageServer;

/** Native graphics: the legacy canvas does not draw one bitmap into another. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RectCropTransformationTest {
    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;

    @Test
    public void cropsTheRectFromEitherConstructorAndNeedsFourPoints() throws Exception {
        byte[] png = ImageServer.png(40, 20); // left half red, right half blue
        Bitmap source = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(RED, source.getPixel(5, 10));

        // The rectangle x 20 to 40, y 0 to 20 is the blue half; scaled to 40x20, it makes both
        // pixel 5 and pixel 35 blue.
        Bitmap byInts = new RectCropTransformation(20, 0, 40, 20).transform(source, 40, 20);
        Bitmap byArray = new RectCropTransformation(new Integer[]{20, 0, 40, 20}).transform(source, 40, 20);
        for (Bitmap cropped : new Bitmap[]{byInts, byArray}) {
            assertEquals(40, cropped.getWidth());
            assertEquals(BLUE, cropped.getPixel(5, 10));
            assertEquals(BLUE, cropped.getPixel(35, 10));
        }
        // With only two values, transform returns the very same source bitmap.
        assertSame(source, new RectCropTransformation(new Integer[]{20, 0}).transform(source, 40, 20));
    }
}
