package com.belberix.gznews.home.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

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
}
