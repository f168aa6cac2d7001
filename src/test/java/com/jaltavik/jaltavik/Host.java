package com.jaltavik.jaltavik;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in tests: lets the main looper run the replies that the network threads post to it. */
public final class Host {

    private Host() {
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
