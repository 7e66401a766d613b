/*
 * Keeps a copy of the letter list and the index of the touched letter, choose, which onDraw and
 * onTouchEvent both use. A touch maps its y position to one equal band per letter. When the band
 * changes, the view records the new index, notifies the listener, updates the optional TextView
 * and redraws with that letter highlighted. Lifting or cancelling the touch resets choose to -1
 * and hides the TextView.
 */
package com.jalbenia.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 字母索引条：从上到下平均排列各字母，手指按住或滑过时回调所在的字母，并在 TextView 中显示它
 */
public class CommonIndexSideBar extends View {

    private List<String> sideList = new ArrayList<String>();
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView textView;
    /**
     * -1 means no letter is touched; any other value is an index into sideList.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CommonIndexSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DimensionUtils.dp2px(context, 12));
    }

    public void setSideList(List<String> sideList) {
        // The list is copied, so later changes to the caller's list do not shift indexes during a
        // touch.
        this.sideList = new ArrayList<String>(sideList);
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sideList.isEmpty()) {
            return;
        }
        float letterHeight = (float) getHeight() / sideList.size();
        for (int i = 0; i < sideList.size(); i++) {
            paint.setColor(i == choose ? ColorUtils.BLUE_500 : ColorUtils.GREY_600);
            // The baseline is the band's top plus half of (band height + text size), which roughly
            // centres the text. For example, a 260 px view with 26 letters gives 10 px bands, so
            // letter 3 at 12 px text sits at 30 + 11 = 41.
            canvas.drawText(sideList.get(i), getWidth() / 2f, letterHeight * i + (letterHeight + paint.getTextSize()) / 2,
                    paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(INVISIBLE);
            }
            invalidate();
            return true;
        }
        if (sideList.isEmpty() || getHeight() == 0) {
            return true;
        }
        // For example, 26 letters, a height of 520 and a touch at y = 130 give 130 / 520 * 26 =
        // 6.5, which truncates to index 6.
        int index = (int) (event.getY() / getHeight() * sideList.size());
        // The index is clamped because a drag can leave the view. For example, y = -30 gives -1.5,
        // which truncates to -1 and is clamped to 0.
        index = Math.max(0, Math.min(sideList.size() - 1, index));
        // Callbacks fire only when the letter changes, not on every move event.
        if (index != choose) {
            choose = index;
            String letter = sideList.get(index);
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(letter);
            }
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(VISIBLE);
            }
            invalidate();
        }
        // Always consuming the event keeps the following MOVE and UP events coming to this view.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String letter);
    }
}
