package com.jaltavik.jaltavik;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jaltavik.jaltavik.activity.LoginActivity;

import org.robolectric.Robolectric;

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

    /** Logs the seeded user in through the app's own login screen (phone 13800138000, password 123456). */
    public static void login() throws Exception {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.tv_login_normal).performClick();
        settle();
    }

    /** Makes the in-process chat service act for the given user (the other side of a chat in a test). */
    public static void chatAs(String user) {
        EMClient.getInstance().login(user, "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Taps the control that shows the given text: the nearest ancestor that listens to taps, or the list item holding it. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in:\n" + shown(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /**
     * Runs the main looper until it has had nothing to do for a while (network replies arrive from other
     * threads), or, on screens whose timers keep posting to it, until the stand-in server has been idle as long.
     */
    public static void settle() throws InterruptedException {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 15000;
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() - quietSince < 800
                || server != null && server.idleMillis() < 300)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (server == null || server.idleMillis() < 800) {
                    quietSince = System.currentTimeMillis();
                }
            }
            Thread.sleep(20);
        }
    }
}
