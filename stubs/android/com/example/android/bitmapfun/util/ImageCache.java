// Stand-in for the BitmapFun sample's ImageCache (not served): the memory and disk caches that an
// ImageFetcher given this cache keeps its images in. They are those of Universal-Image-Loader's
// shared loader (served), whatever the name; clearCaches empties both.
package com.example.android.bitmapfun.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageCache {

    public ImageCache(Context context, String uniqueName) {
    }

    public void clearCaches() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
