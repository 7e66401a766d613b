package com.jalbenia.android.common.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress HUD with a message: one at a time, shown and dismissed statically.
 */
public abstract class CommonHUD {

    private static ProgressDialog hud;

    public static void showLoadingMessage(Context context, String message, boolean cancelable) {
        dismiss();
        hud = new ProgressDialog(context);
        hud.setMessage(message);
        hud.setCancelable(cancelable);
        hud.show();
    }

    public static void dismiss() {
        if (hud != null && hud.isShowing()) {
            hud.dismiss();
        }
        hud = null;
    }
}
