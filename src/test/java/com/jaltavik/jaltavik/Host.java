package com.jaltavik.jaltavik;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests: lets the main looper run the replies that the network threads post to it. */
public final class Host {

    private static StandInServer server;

    private Host() {
    }

    /** Starts the stand-in server once per test run and points the app at it. */
    public static StandInServer server() throws java.io.IOException {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("server.url", server.serverUrl());
            System.setProperty("image.path", server.imagePath());
        }
        return server;
    }

    /** The texts that a view and its shown children display, one per line. */
    public static String shown(View view) {
        StringBuilder shown = new StringBuilder();
        collect(view, shown);
        return shown.toString();
    }

    private static void collect(View view, StringBuilder shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }

    /** Runs the main looper until it has had nothing to do for a while (network replies arrive from other threads). */
    public static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 800) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }
}
