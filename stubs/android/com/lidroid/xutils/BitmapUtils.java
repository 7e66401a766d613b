// Stand-in for xUtils 2's BitmapUtils (the library isn't served). It hands the work on to
// Universal-Image-Loader (served): an http URL, a file path or a content URI is loaded off the
// main thread, scaled down to the configured max size (the screen by default), kept in the memory
// and disk caches as configured, and shown in the view (or handed to the callback) on the main
// thread; a view that was given another image meanwhile is left alone. UIL's shared loader is the
// one the app sets up (NewsApplication), and keeps its own read timeout.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
    private final Context context;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private BitmapDisplayConfig displayConfig;

    public BitmapUtils(Context context) {
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayConfig = new BitmapDisplayConfig(metrics.widthPixels, metrics.heightPixels);
    }

    public void configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
    }

    public void configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        displayConfig = new BitmapDisplayConfig(maxWidth, maxHeight);
    }

    public void configDefaultReadTimeout(int readTimeout) {
        // the shared loader keeps its own read timeout (see the top of this file)
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig;
        if (TextUtils.isEmpty(uri)) {
            if (callBack != null) {
                callBack.onLoadFailed(container, uri, null);
            }
            return;
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .cacheInMemory(memoryCacheEnabled)
                .cacheOnDisk(diskCacheEnabled)
                .imageScaleType(ImageScaleType.EXACTLY);
        if (callBack != null) {
            options.displayer(new BitmapDisplayer() {
                @Override
                public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                    BitmapLoadFrom from = loadedFrom == LoadedFrom.MEMORY_CACHE ? BitmapLoadFrom.MEMORY_CACHE
                            : loadedFrom == LoadedFrom.DISC_CACHE ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                    callBack.onLoadCompleted(container, uri, bitmap, config, from);
                }
            });
        }
        ImageSize maxSize = new ImageSize(config.getBitmapMaxSize().getWidth(), config.getBitmapMaxSize().getHeight());
        String source = uri.startsWith("/") ? "file://" + uri : uri;
        ImageLoader.getInstance().displayImage(source, new ContainerAware(container), options.build(), maxSize,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (callBack != null) {
                            callBack.onLoadFailed(container, uri, null);
                        }
                    }
                }, null);
    }

    // shows a bitmap in an ImageView, or as the background of another view; fitted inside the max size
    private class ContainerAware extends ViewAware {

        ContainerAware(View view) {
            super(view, false);
        }

        @Override
        public ViewScaleType getScaleType() {
            return ViewScaleType.FIT_INSIDE;
        }

        @Override
        protected void setImageDrawableInto(Drawable drawable, View view) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            setImageDrawableInto(new BitmapDrawable(context.getResources(), bitmap), view);
        }
    }
}
