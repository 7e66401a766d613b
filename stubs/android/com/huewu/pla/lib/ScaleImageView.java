// Stand-in for PinterestLikeAdapterView's ScaleImageView (not served): an ImageView that, once
// given an image width and height, is measured to that width/height ratio across the width it gets.
package com.huewu.pla.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int width) {
        imageWidth = width;
        requestLayout();
    }

    public void setImageHeight(int height) {
        imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int width;
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                width = size;
                break;
            case MeasureSpec.AT_MOST:
                width = Math.min(imageWidth, size);
                break;
            default:
                width = imageWidth;
                break;
        }
        setMeasuredDimension(width, (int) ((long) width * imageHeight / imageWidth));
    }
}
