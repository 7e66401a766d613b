// Stand-in for xUtils 2's BitmapDisplayConfig (the library isn't served): the size that
// BitmapUtils scales a loaded bitmap down to, handed to BitmapLoadCallBack.onLoadCompleted.
package com.lidroid.xutils.bitmap;

import android.util.Size;

public class BitmapDisplayConfig {
    private final Size bitmapMaxSize;

    public BitmapDisplayConfig(int maxWidth, int maxHeight) {
        bitmapMaxSize = new Size(maxWidth, maxHeight);
    }

    public Size getBitmapMaxSize() {
        return bitmapMaxSize;
    }
}
