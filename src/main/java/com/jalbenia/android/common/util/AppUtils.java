package com.jalbenia.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public abstract class AppUtils {

    /** True when an activity on the device answers the intent. */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
