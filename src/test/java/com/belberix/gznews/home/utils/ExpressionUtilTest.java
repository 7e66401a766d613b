/*
 * Checks that getExpressionString keeps the text unchanged. It lays image spans over bracketed
 * names that match the pattern and have a picture, and leaves other bracketed names as plain text.
 */
package com.belberix.gznews.home.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressionUtilTest {

    @Test
    public void knownNamesBecomeTheirPicturesUnknownOnesStayText() {
        // [微笑] covers indexes 1 to 5, [不存在] matches the pattern but gets no span, and [刀] maps
        // into the second picture table.
        String text = "好[微笑]看[不存在]了[刀]";
        SpannableString s = ExpressionUtil.getExpressionString(RuntimeEnvironment.getApplication(),
                text, "\\[[\\u4e00-\\u9fa5]+\\]");

        assertEquals(text, s.toString());
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(1, s.getSpanStart(spans[0]));
        assertEquals(5, s.getSpanEnd(spans[0]));
        assertEquals(text.indexOf("[刀]"), s.getSpanStart(spans[1]));
        assertEquals(Expressions.expressionImgs[0],
                shadowOf((BitmapDrawable) spans[0].getDrawable()).getCreatedFromResId());
        assertEquals(Expressions.expressionImgs2[23],
                shadowOf((BitmapDrawable) spans[1].getDrawable()).getCreatedFromResId());
    }
}
