// Stand-in for the BitmapFun sample's ImageFetcher (not served). It hands the work on to
// Universal-Image-Loader (served; the app sets up its shared loader): loadImage shows the loading
// image, then loads the URL off the main thread, scaled down to the fetcher's image size, cached
// when an ImageCache is set, and shows it in the ImageView. setExitTasksEarly(true) drops the
// pending loads and starts none until it is set back to false.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ImageFetcher {
    private final ImageSize imageSize;
    private ImageCache imageCache;
    private int loadingImage;
    private boolean exitTasksEarly;
    private final Set<ImageView> pendingViews = Collections.newSetFromMap(new WeakHashMap<ImageView, Boolean>());

    public ImageFetcher(Context context, int imageSize) {
        this.imageSize = new ImageSize(imageSize, imageSize);
    }

    public void setImageCache(ImageCache imageCache) {
        this.imageCache = imageCache;
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setExitTasksEarly(boolean exitEarly) {
        exitTasksEarly = exitEarly;
        if (exitEarly) {
            for (ImageView view : pendingViews) {
                ImageLoader.getInstance().cancelDisplayTask(view);
            }
            pendingViews.clear();
        }
    }

    public void loadImage(String url, ImageView imageView) {
        if (exitTasksEarly) {
            if (loadingImage != 0) {
                imageView.setImageResource(loadingImage);
            }
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .cacheInMemory(imageCache != null)
                .cacheOnDisk(imageCache != null)
                .build();
        pendingViews.add(imageView);
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, imageSize, null, null);
    }
}
