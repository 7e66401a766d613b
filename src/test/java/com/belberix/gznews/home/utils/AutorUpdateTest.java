package com.belberix.gznews.home.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.belberix.gznews.TestSupport;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutorUpdateTest {

    @Test
    public void aCurrentAppIsSaidToBeCurrentOnlyFromSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new AutorUpdate(activity, 1).checkUpdate(0);
        assertNull(ShadowToast.getLatestToast());

        new AutorUpdate(activity, 1).checkUpdate(1);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        JsonObject release = new JsonObject();
        release.addProperty("version", 2);
        release.addProperty("versionkey", "KEY_2");
        release.addProperty("adr", "http://news.example/download/news-2.apk");
        TestSupport.server().state().getAsJsonArray("releases").add(release);
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new AutorUpdate(activity, 2).checkUpdate(0);
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("news-2.apk", apk.getName());
        assertEquals("stand-in update package", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
