package com.belberix.gznews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.home.view.MainActivity;
import com.belberix.gznews.home.view.SplashActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README), not a test: runs the launcher, SplashActivity, under Robolectric against
 * the backend stand-in, follows it to MainActivity, waits for the tiles and their pictures, prints
 * the screen's visible texts and saves the screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        final View screen = main.getWindow().getDecorView();
        TestSupport.waitUntil(() -> count(screen, R.id.iv_dummy_item_image) >= 6);
        System.out.println("Visible texts of " + main.getClass().getSimpleName() + ":");
        count(screen, 0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Saved target/main-screen.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
    }

    /** Counts the image views of the given id on the screen that have a picture; with id 0, prints the texts on the screen. */
    private static int count(View view, int id) {
        int n = 0;
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return 0;
        } else if (id == 0 && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getId() == id && ((ImageView) view).getDrawable() != null) {
            n++;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }
}
