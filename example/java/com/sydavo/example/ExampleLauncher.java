/*
 * Drives the example game end to end under Robolectric: it starts a local SDK server, points the
 * SDK's server URLs at it, builds the activity, confirms the splash guide dialog, waits for an
 * init result, taps 登录 and, if that opened a screen, builds and prints it. The helpers all work on
 * the main looper, and each click idles it so queued work runs before the next print.
 */
package com.sydavo.example;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydavo.sdk.game.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the example game under Robolectric (the Android host here) against the stand-in
 * SDK server and prints what the screen shows. Not a test of the suite: run it by name
 * (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port; its URL then replaces both constants before the
        // activity is built, so every SDK request goes to it.
        SdkServer server = SdkServer.start(0);
        Constants.SERVER_URL = Constants.CODE_SERVER_URL = server.url();
        try {
            ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
            Dialog guide = ShadowDialog.getLatestDialog();
            print("闪屏引导", guide.getWindow().getDecorView());
            click(guide.getWindow().getDecorView(), "btn_guide_confirm");
            // Polls until status shows either init outcome, since both messages contain 初始化. Each
            // pass advances the looper clock 100 ms and sleeps 50 ms so background work can post
            // back, giving up after 100 passes (about 10 s of looper time).
            for (int i = 0; i < 100 && !game.status.getText().toString().contains("初始化"); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            print("游戏", game.getWindow().getDecorView());
            clickText(game.getWindow().getDecorView(), "登录");
            // Null when the click started no activity; otherwise the activity class is loaded from
            // the intent's component name and run with that intent.
            Intent login = shadowOf(game).getNextStartedActivity();
            if (login != null) {
                Activity screen = Robolectric.buildActivity(Class.forName(login.getComponent().getClassName())
                        .asSubclass(Activity.class), login).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                print("登录界面", screen.getWindow().getDecorView());
            }
        } finally {
            // In finally so the server stops even when a lookup or click throws.
            server.stop();
        }
    }

    /**
     * Looks the id up by resource name in the context's package, then idles the looper so the
     * click's effects are visible to the next call.
     */
    private static void click(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and pre-order: the first TextView (buttons included) whose text equals the given
     * one is clicked and the search stops; returns false when none matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void print(String title, View root) {
        System.out.println("==== " + title + " ====");
        print(root);
    }

    /**
     * A view that is not VISIBLE is skipped along with its whole subtree; non-empty texts print in
     * tree order, indented two spaces.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
