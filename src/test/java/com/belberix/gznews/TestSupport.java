package com.belberix.gznews;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.belberix.fudl.R;
import com.belberix.moban.login.LoginActivity;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

import stubserver.NewsServer;

/** What the app's tests share: the backend stand-in from its seed, and waiting for callbacks. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The backend stand-in, started once per JVM and reset to its seed. */
    public static NewsServer server() {
        NewsServer server = NewsServer.start();
        server.reset();
        return server;
    }

    /** Runs the main looper until the condition holds (HTTP callbacks are posted there), at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** Logs in through LoginActivity, as a user would: the session cookie and passwordFile are set. */
    public static void login(String name, String password) {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> login.isFinishing());
    }
}
