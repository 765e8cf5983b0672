package com.sydavo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.sydavo.sdk.db.AccountDBHelper;
import com.sydavo.sdk.game.Constants;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.GameSDKInitListener;
import com.sydavo.sdk.utils.DialogUtil;
import com.sydavo.sdk.utils.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.sdkserver.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the game SDK's tests: the stand-in server, a game activity, a fresh RmApiInside. */
public abstract class SdkTestSupport {

    protected SdkServer server;
    protected Activity game;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start(0);
        Constants.SERVER_URL = Constants.CODE_SERVER_URL = server.url();
        resetStatics(RmApiInside.class);
        // the account database, the preferences and the progress dialog are kept in statics too
        resetStatics(AccountDBHelper.class);
        resetStatics(LocalStorage.class);
        resetStatics(DialogUtil.class);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The SDK keeps its state in statics, which outlive a test in Robolectric's sandbox. */
    protected static void resetStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) continue;
            field.setAccessible(true);
            Class<?> t = field.getType();
            field.set(null, t == boolean.class ? false : t == int.class ? 0 : t == String.class ? "" : null);
        }
    }

    /** Splash with the guide accepted before, then initSDK until the server has activated us. */
    protected void initSdk() {
        LocalStorage.getInstance(game).putBoolean("showGuide", true);
        RmApi.onSplash(game, () -> events.add("splash"));
        RmApi.initSDK(game, true, new GameSDKInitListener() {
            public void onInitSuccess(boolean verify) { events.add("init"); }
            public void onInitFailure(int code, String msg) { events.add("initFail " + code); }
        });
        waitFor(() -> events.contains("init"));
    }

    /** Idles the main looper (and its delayed posts) until the condition holds, 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static View view(Dialog dialog, String idName) {
        return view(dialog.getWindow().getDecorView(), idName);
    }

    protected static View view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
