/*
 * Holds an activity, a level and extra flags, all fixed at construction. Each hide call rebuilds
 * the whole system-UI visibility mask from them and sets it on the decor view.
 */
package com.jalbenia.android.common.util.systemuihelper;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 隐藏系统界面。level 越高隐藏得越多：0 只让系统栏变暗，1 再隐藏状态栏，2 再隐藏导航栏，
 * 3 沉浸式（系统栏只在从边缘滑动时暂时出现）；flags 为另外加上的 View.SYSTEM_UI_FLAG_* 值
 */
public class SystemUiHelper {

    private final Activity activity;
    private final int level;
    private final int flags;

    public SystemUiHelper(Activity activity, int level, int flags) {
        this.activity = activity;
        this.level = level;
        this.flags = flags;
    }

    public void hide() {
        // LOW_PROFILE and the caller's flags are always set. At level 3 the mask is LOW_PROFILE |
        // FULLSCREEN | HIDE_NAVIGATION | IMMERSIVE_STICKY | flags.
        int visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE | flags;
        if (level >= 1) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            // The window FLAG_FULLSCREEN is added as well, and nothing in this class clears it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (level >= 2) {
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (level >= 3) {
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // This mask replaces whatever visibility the decor view had before.
        activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
    }
}
