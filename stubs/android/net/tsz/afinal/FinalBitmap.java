// Stand-in for afinal's FinalBitmap (the library isn't served): loads an image URL into a view
// off the main thread, with memory and disk caches, through the xUtils BitmapUtils stand-in (which
// hands the work on to Universal-Image-Loader).
package net.tsz.afinal;

import android.content.Context;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;

public class FinalBitmap {
    private final BitmapUtils bitmapUtils;

    private FinalBitmap(Context context) {
        bitmapUtils = new BitmapUtils(context);
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public void display(View imageView, String uri) {
        bitmapUtils.display(imageView, uri);
    }
}
