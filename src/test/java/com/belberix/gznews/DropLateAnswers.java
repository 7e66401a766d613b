package com.belberix.gznews;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import stubserver.NewsServer;

/**
 * Before each test sets up its application, lets the answers that the last test left on their way
 * come in (the stand-in quiet for 300 ms), then drops what they posted to the main looper: their
 * callbacks would otherwise run while the next test is being set up.
 */
public class DropLateAnswers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        Looper main = Looper.getMainLooper(); // none before a sandbox's first test
        if (main == null) {
            return;
        }
        if (System.getProperties().get("stubserver.NewsServer") != null) {
            NewsServer server = NewsServer.start();
            try {
                while (System.currentTimeMillis() - server.lastAnswer() < 300) {
                    Thread.sleep(50);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ((ShadowPausedMessageQueue) Shadow.extract(main.getQueue())).reset();
    }
}
