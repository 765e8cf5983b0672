/*
 * Exercises the image loading facade under Robolectric against a local ImageServer, covering
 * memory, disk and network tiers, transformations, placeholder and error drawables, callbacks,
 * GIFs, named loaders, saving to a file, stale results, redirects, cache keys and load reports.
 * Each test builds a request from ImageLoaderFacade options, hands it a fresh 40x20 ImageView, and
 * polls with waitFor. Loads finish on other threads and post their results to the main looper, so
 * waitFor drains that looper between checks. tearDown resets the static state the facade keeps
 * across tests. Server hit counts show whether a load reached the network or was served from a
 * cache.
 */
package image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrono.advlib.__remote__.core.data.GlobalData;
import com.telrono.advlib.__remote__.ui.elements.ExImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import sdk.lib.common.media.callback.image.LoadCallback;
import standin.imageserver.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderFacadeTest {
    /**
     * View tag key under which the engine stores a request's cache key, as
     * cacheKeyIsSizedUnlessConfigAsksForTheUrl reads it back.
     */
    private static final int TAG_KEY = 424218625;
    /**
     * Opaque red in ARGB, the colour of the left half of the server's test PNGs.
     */
    private static final int RED = 0xffff0000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ImageServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which is stopped in tearDown.
        server = ImageServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Unregistering first makes the following release and clearCache reach the default engine
        // rather than the proxy left behind by the registry test.
        ImageLoaderManager.setLoader(null);
        ImageLoaderFacade.release();
        ImageLoaderFacade.clearCache();
        // Report entries put into this static map would otherwise outlive the test that put them
        // there.
        GlobalData.IMAGE_REPORT_INFO.clear();
        server.stop();
    }

    // A10: into(view) shows the image; the next load comes from memory, after clearCache from disk.
    @Test
    public void intoShowsImageThenFromMemoryThenFromDisk() throws Exception {
        String url = server.url("/a.png");
        ImageView first = load(ImageLoaderFacade.newOptions().setUrl(url));
        // The first load goes to the network and shows the server's 40-pixel-wide image.
        assertEquals(40, shown(first).getWidth());
        assertEquals(RED, shown(first).getPixel(0, 0));

        // The second load returns the very same Bitmap instance, which shows it came from the
        // memory cache.
        assertSame(shown(first), shown(load(ImageLoaderFacade.newOptions().setUrl(url))));

        ImageLoaderFacade.clearCache();
        // After the memory cache is cleared, the result is a new Bitmap with the same pixels,
        // while the server still counts one hit, so this load was served from disk.
        Bitmap fromDisk = shown(load(ImageLoaderFacade.newOptions().setUrl(url)));
        assertNotSame(shown(first), fromDisk);
        assertEquals(RED, fromDisk.getPixel(0, 0));
        assertEquals(1, server.hits("/a.png"));
    }

    @Test
    public void transformationAndGrayscaleApply() throws Exception {
        // The crop keeps x 20 to 40, the blue right half, and grayscale is applied to the view as
        // a colour filter.
        ImageView view = load(ImageLoaderFacade.newOptions().setUrl(server.url("/t.png"))
                .setTransformation(new RectCropTransformation(20, 0, 40, 20)).setGrayscale(true));
        assertTrue(shown(view).getPixel(0, 0) != RED); // the red left half is cropped away
        assertNotNull(view.getColorFilter());
        Bitmap gray = shown(view);
        // Reusing the view for a plain request must clear the earlier filter; waitFor waits until
        // the new bitmap replaces the gray one.
        ImageLoaderFacade.newOptions().setUrl(server.url("/plain.png")).into(view); // reused
        waitFor(() -> shown(view) != gray);
        assertNull(view.getColorFilter());
    }

    @Test
    public void placeholderShowsFirstThenErrorDrawableOn404() throws Exception {
        ColorDrawable placeholder = new ColorDrawable(0xffcccccc);
        ColorDrawable error = new ColorDrawable(0xffff0000);
        ImageView view = view();
        // Placeholder and error drawables are set as the view's background, not as its drawable.
        ImageLoaderFacade.newOptions().setUrl(server.url("/missing/p.png"))
                .setPlaceholderDrawable(placeholder).setErrorDrawable(error).into(view);
        // The main looper is stepped one task at a time because a full idle could run past the
        // placeholder straight to the error drawable, and the placeholder state would never be
        // seen.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 5000;
        while (view.getBackground() == null && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        assertSame(placeholder, view.getBackground());
        waitFor(() -> view.getBackground() == error);
        // On a 404, only the background changes and no bitmap drawable is set.
        assertNull(view.getDrawable());

        // the view is collected before the disk lookup's answer: the load goes on without it
        ImageView gone = view();
        WeakReference<ImageView> probe = new WeakReference<>(gone);
        ImageLoaderFacade.newOptions().setUrl(server.url("/gone.png")).setPlaceholderDrawable(placeholder).into(gone);
        // This drops the only strong reference; the loop forces collection until the weak
        // reference clears or 5 s pass.
        gone = null;
        long until = System.currentTimeMillis() + 5000;
        while (probe.get() != null && System.currentTimeMillis() < until) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(probe.get());
        // The server still gets exactly one request, so the load reached the network without its
        // view.
        waitFor(() -> server.hits("/gone.png") == 1);
    }

    @Test
    public void loadWithCallbackDeliversTheBitmap() throws Exception {
        AtomicReference<Bitmap> got = new AtomicReference<>();
        // The w and h query parameters size the served image, so a width of 24 shows that the
        // callback received this decoded image.
        ImageLoaderFacade.newOptions().setUrl(server.url("/c.jpg?w=24&h=12"))
                .loadWithCallback(new ResourceCallback<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        got.set(bitmap);
                    }
                });
        waitFor(() -> got.get() != null);
        assertEquals(24, got.get().getWidth());
    }

    @Test
    @Config(shadows = ShadowGifMovie.class)
    public void gifGoesToTheGifViewAndItsBytesToDisk() throws Exception {
        String url = server.url("/g.gif");
        // The first pass loads from the network and the second from the GIF bytes kept on disk.
        for (int i = 0; i < 2; i++) {
            ExImageView view = new ExImageView(app);
            view.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
            ImageLoaderFacade.newOptions().setUrl(url).setGrayscale(true).into(view);
            waitFor(() -> view.getLayerType() == View.LAYER_TYPE_SOFTWARE); // set by loadGif
            // The GIF is drawn by the view itself, so no bitmap drawable is set, yet grayscale
            // still sets a colour filter.
            assertNull(view.getDrawable());
            assertNotNull(view.getColorFilter());
            if (i == 1) { // reused for a plain gif
                ImageLoaderFacade.newOptions().setUrl(url).into(view);
                waitFor(() -> view.getColorFilter() == null);
            }
        }
        assertEquals(1, server.hits("/g.gif")); // the second one from the bytes on disk
    }

    // A10 named loader and A12 registry: plain calls go to the registered loader, named ones to
    // the loader under that name (the default implementation), whose caches they clear.
    @Test
    public void registeredLoaderTakesPlainCallsNamedCallsUseTheNamedLoader() throws Exception {
        List<String> calls = new ArrayList<>();
        // The proxy records the name of each interface method invoked on it and returns null for
        // every call.
        IImageLoader registered = (IImageLoader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IImageLoader.class}, (proxy, method, args) -> calls.add(method.getName()) ? null : null);
        ImageLoaderFacade.registerLoader(registered);
        ImageLoaderFacade.registerLoader(null); // ignored
        String url = server.url("/n.png");
        ImageLoaderFacade.newOptions().setUrl(url).into(view());
        ImageLoaderFacade.release();
        ImageLoaderFacade.clearCache();
        ImageLoaderFacade.removeFromCache(url);
        ImageLoaderFacade.loadImage(app, url, null);
        // The five facade calls above reach the registered loader as these five method names, in
        // this order.
        assertEquals(Arrays.asList("load", "clear", "pause", "cancel", "load"), calls);
        // The proxy does no loading, so nothing reached the server.
        assertEquals(0, server.hits("/n.png"));

        // A named request bypasses the registered proxy and goes to the default implementation
        // under the name "ImageLoader".
        Bitmap first = shown(load(ImageLoaderFacade.newNamedOptions("ImageLoader").setUrl(url)));
        ImageLoaderFacade.clearNamedCache("ImageLoader");
        // Clearing the named cache drops only the memory entry: the image comes back as a new
        // Bitmap, but from disk, so the hit count stays at 1.
        assertNotSame(first, shown(load(ImageLoaderFacade.newNamedOptions("ImageLoader").setUrl(url))));
        assertEquals(1, server.hits("/n.png"));
        ImageLoaderFacade.releaseNamed("ImageLoader");
        ImageLoaderFacade.clearNamedCache("ImageLoader");
        load(ImageLoaderFacade.newNamedOptions("ImageLoader").setUrl(url));
        // After releaseNamed, the same clear leaves no cached copy, and the third load goes back
        // to the network.
        assertEquals(2, server.hits("/n.png"));
        // None of the named calls reached the proxy, so it still holds only its five recorded
        // calls.
        assertEquals(5, calls.size());
    }

    // A11: loadImage saves a JPEG under ROOT_DIR/cpc, asks the media scanner, calls onSuccess;
    // a failed load calls onFailed.
    @Test
    @Config(shadows = ShadowGifMovie.class)
    public void loadImageSavesTheFileOrReportsFailure() throws Exception {
        File root = tmp.newFolder();
        // Points the save root at a fresh temporary folder so the listing below sees only this
        // test's files.
        GlobalData.ROOT_DIR = root;
        AtomicInteger success = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onSuccess() {
                success.incrementAndGet();
            }

            @Override
            public void onFailed() {
                failed.incrementAndGet();
            }
        };
        ImageLoaderFacade.loadImage(app, server.url("/save.png"), callback);
        waitFor(() -> success.get() == 1);
        File[] saved = new File(root, "cpc").listFiles();
        // One image saved as a JPEG whose decoded width, 40, matches the served PNG.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast asks the media scanner to pick up the saved file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        // The named variant reports through the same callback; the "/missing/" path fails, so only
        // onFailed is called.
        ImageLoaderFacade.loadImageWith("ImageLoader", app, server.url("/missing/gone.png"), callback);
        waitFor(() -> failed.get() == 1);
        assertEquals(1, success.get());

        ImageLoaderFacade.loadImage(app, server.url("/save.gif"), callback); // a gif, its frame saved
        waitFor(() -> success.get() == 2);
        // The GIF's frame becomes a second file in the cpc folder.
        assertEquals(2, new File(root, "cpc").listFiles().length);
    }

    @Test
    public void staleResultIsDroppedWhenTheViewWasGivenANewerLoad() throws Exception {
        String older = server.url("/old.png?w=30&h=30");
        String newer = server.url("/new.png?w=20&h=20");
        // The newer, 20x20 URL is loaded first so that it sits in the memory cache.
        Bitmap newerBitmap = shown(load(ImageLoaderFacade.newOptions().setUrl(newer)));
        ImageView reused = view();
        // The older, 30x30 URL must come from the network, while the newer one is answered from
        // memory and reaches the view first.
        ImageLoaderFacade.newOptions().setUrl(older).into(reused);
        ImageLoaderFacade.newOptions().setUrl(newer).into(reused); // from memory, before the older
        waitFor(() -> memoryKeys().stream().anyMatch(k -> k.endsWith(older))); // older delivered
        // Runs any delivery posted for the older load, so the check below sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
        // The view keeps the newer bitmap, so the later result for a superseded request was
        // dropped.
        assertSame(newerBitmap, shown(reused));
    }

    @Test
    public void redirectIsFollowedOnlyAsTheRequestAllowsWhenConfigured() throws Exception {
        // With redirect handling switched on in the config, a request that does not allow
        // redirects gets the error drawable.
        config("{\"ad_image_url_redirect\":1}");
        String url = server.url("/redirect/r.png");
        ColorDrawable error = new ColorDrawable(0xffff0000);
        ImageView refused = view();
        ImageLoaderFacade.newOptions().setUrl(url).setErrorDrawable(error).into(refused);
        waitFor(() -> refused.getBackground() == error);
        // The redirect target was never fetched.
        assertEquals(0, server.hits("/r.png"));

        // setSupportRedirect(1) lets this request follow the redirect to its target.
        load(ImageLoaderFacade.newOptions().setUrl(url).setSupportRedirect(1));
        assertEquals(1, server.hits("/r.png"));
    }

    @Test
    public void cacheKeyIsSizedUnlessConfigAsksForTheUrl() throws Exception {
        String url = server.url("/k.png");
        ImageView sized = view();
        newLoader().load(url).into(sized);
        // The key joins width, height and scale type ordinal before the URL, for example
        // "#W40#H20#S6" followed by the URL for a 40x20 view and CENTER_CROP, whose ordinal is 6.
        assertEquals("#W40#H20#S" + ImageView.ScaleType.CENTER_CROP.ordinal() + url, sized.getTag(TAG_KEY));
        waitFor(() -> shown(sized) != null);

        // A new engine is built after the config is written; with cache_key set to 1, the bare URL
        // becomes the key.
        config("{\"ad_image_loader_params\":{\"cache_key\":1}}");
        ImageLoaderEngine byUrl = newLoader();
        ImageView first = view();
        byUrl.load(url).into(first);
        assertEquals(url, first.getTag(TAG_KEY));
        waitFor(() -> shown(first) != null);
        // Removing by URL hits the memory entry because the key is the URL itself.
        byUrl.removeFromMemory(url);
        ImageView second = view();
        byUrl.load(url).into(second);
        waitFor(() -> shown(second) != null);
        assertNotSame(shown(first), shown(second)); // from disk, the memory entry was removed
    }

    @Test
    public void reportGivesTheByteLengthAsSize() throws Exception {
        // Turns on load logging so that a report is written for a URL listed in IMAGE_REPORT_INFO.
        config("{\"ad_image_load_log\":1}");
        String url = server.url("/s.png");
        GlobalData.IMAGE_REPORT_INFO.put(url, new MaterialMeta("slot1", 3, "search1", 9, 2, System.currentTimeMillis()));
        ImageLoaderFacade.newOptions().setUrl(url).into(view());
        // The entry leaves the map once its report has been written.
        waitFor(() -> !GlobalData.IMAGE_REPORT_INFO.containsKey(url));
        String finish = ShadowLog.getLogsForTag("ReportHelper").stream().map(l -> l.msg)
                .filter(m -> m.contains("FINISH")).findFirst().get();
        // opt_size is the byte length of the PNG served for 40x20, not a pixel count.
        assertTrue(finish, finish.contains("\"opt_size\":\"" + ImageServer.png(40, 20).length + "\""));
    }

    /**
     * The 40x20 layout parameters give the engine its target size, which appears in the sized
     * cache key as W40 and H20.
     */
    private ImageView view() {
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
        return view;
    }

    /**
     * Returns once the view shows a bitmap, so the caller can compare bitmap instances.
     */
    private ImageView load(ImageRequest.Builder builder) throws Exception {
        ImageView view = view();
        builder.into(view);
        waitFor(() -> shown(view) != null);
        return view;
    }

    /**
     * Returns null when the drawable is missing or is not a bitmap, such as a colour drawable.
     */
    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /**
     * Mode 0 is MODE_PRIVATE; commit writes synchronously, so a loader that reads the config
     * afterwards sees it.
     */
    private void config(String json) {
        app.getSharedPreferences("advlib_config", 0).edit().putString("config", json).commit();
    }

    /**
     * Builds an engine through its private constructor, apart from getInstance, with its own
     * memory cache, as the last check in cacheKeyIsSizedUnlessConfigAsksForTheUrl relies on.
     */
    private static ImageLoaderEngine newLoader() throws Exception {
        Constructor<ImageLoaderEngine> c = ImageLoaderEngine.class.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<String> memoryKeys() throws Exception {
        Field f = ImageLoaderEngine.class.getDeclaredField("memoryCache");
        f.setAccessible(true);
        return ((LruCache<String, ?>) f.get(ImageLoaderEngine.getInstance())).snapshot().keySet();
    }

    /**
     * Polls for up to 5 s, idling the main looper so posted results run and sleeping 10 ms so
     * background threads can progress; it fails with "timed out" once the deadline passes.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
