/*
 * Shadows android.graphics.Movie so GIF decoding works in tests, reading only the header's width
 * and height. Both decode entry points copy out the bytes and hand them to one parser, which
 * builds a Movie and stores the size in that movie's shadow. width() and height() then answer from
 * the shadow.
 */
package image.loader;

import android.graphics.Movie;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Robolectric has no Movie decoder: this test shadow reads a GIF's header (size) only. */
@Implements(Movie.class)
public class ShadowGifMovie {
    /**
     * Size in pixels, filled in by decode for each movie it creates.
     */
    private int width;
    private int height;

    @Implementation
    protected static Movie nativeDecodeStream(InputStream is) throws IOException {
        return decode(is.readAllBytes());
    }

    @Implementation
    protected static Movie decodeByteArray(byte[] data, int offset, int length) {
        return decode(Arrays.copyOfRange(data, offset, offset + length));
    }

    private static Movie decode(byte[] d) {
        // Fewer than 10 bytes, or no "GIF" signature, means no movie.
        if (d.length < 10 || d[0] != 'G' || d[1] != 'I' || d[2] != 'F') {
            return null;
        }
        // Builds a Movie through its constructor that takes a long, bypassing native decoding.
        Movie movie = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
        ShadowGifMovie shadow = Shadow.extract(movie);
        // GIF header bytes 6 and 7 hold the width little-endian; for example 0x28 and 0x00 give
        // 40.
        shadow.width = (d[6] & 0xff) | (d[7] & 0xff) << 8;
        shadow.height = (d[8] & 0xff) | (d[9] & 0xff) << 8;
        return movie;
    }

    @Implementation
    protected int width() {
        return width;
    }

    @Implementation
    protected int height() {
        return height;
    }
}
