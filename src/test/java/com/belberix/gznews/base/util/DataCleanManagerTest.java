package com.belberix.gznews.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    private static void write(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void measuresAndEmptiesTheCacheFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File cache = context.getCacheDir();
        write(new File(cache, "a.tmp"), 1024);
        write(new File(cache, "images/b.tmp"), 1536 * 1024 - 1024);

        assertEquals("1.50MB", DataCleanManager.getCacheSize(context));

        DataCleanManager.cleanInternalCache(context);
        assertEquals("0.00B", DataCleanManager.getCacheSize(context));
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);
    }
}
