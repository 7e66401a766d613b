/*
 * Checks CommonToggleButton's state changes and the position of its spot, plus the measured size,
 * background and icon layout of the material float buttons. Robolectric's main looper is advanced
 * with idleFor before getSpotX is read, so any pending spot movement has finished. Only toggle,
 * toggleOn and a click report a state to the listener; the setToggleOn/Off setters move the spot
 * without reporting.
 */
package com.jalbenia.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalbenia.android.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonToggleButtonTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tapAndToggleSwitchItAndReportTheNewState() {
        CommonToggleButton toggle = new CommonToggleButton(activity, null);
        List<Boolean> states = new ArrayList<>();
        toggle.setOnToggleChanged(states::add);

        toggle.performClick();
        toggle.toggle();
        toggle.toggleOn();
        // Trace from the initial off state: the click turns it on (true), toggle turns it off
        // (false), and toggleOn turns it on (true).
        assertEquals(Arrays.asList(true, false, true), states);
    }

    @Test
    public void silentSettersAndLayoutKeepTheSpotOnTheStateSide() {
        CommonToggleButton toggle = new CommonToggleButton(activity, null);
        List<Boolean> states = new ArrayList<>();
        toggle.setOnToggleChanged(states::add);

        // These setters are silent, so states stays empty, as asserted at the end.
        toggle.setToggleOff();
        toggle.setToggleOn(); // before the first layout, as a screen does in onCreate
        // Laid out after setToggleOn, yet the spot still ends on the on side at 68.
        toggle.layout(0, 0, 100, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(68f, toggle.getSpotX(), 0.01f); // 100x60, border 2: the spot travels 32..68

        toggle.setToggleOff();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(32f, toggle.getSpotX(), 0.01f);
        // The off end stays at 32 while the on end follows the width: 200 - 32 = 168.
        toggle.layout(0, 0, 200, 60); // resized: the spot travels 32..168
        toggle.setToggleOn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(168f, toggle.getSpotX(), 0.01f);
        assertTrue(states.isEmpty());
    }

    @Test
    public void materialFloatButtonsInflateFromALayoutAtTwiceTheirRadius() {
        // Built with an empty attribute set, so the sizes come from the class's own defaults.
        MaterialButtonFloatSmall button = new MaterialButtonFloatSmall(activity, Robolectric.buildAttributeSet().build());
        float density = activity.getResources().getDisplayMetrics().density;

        assertEquals(Math.round(40 * density), button.getMinimumWidth());
        // UNSPECIFIED specs impose no limit, so the measured 40dp square is the button's own size.
        button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(Math.round(40 * density), button.getMeasuredWidth());
        assertEquals(Math.round(40 * density), button.getMeasuredHeight());
        MaterialButtonFloat large = new MaterialButtonFloat(activity, Robolectric.buildAttributeSet().build());
        large.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The larger button measures 56dp wide under the same specs.
        assertEquals(Math.round(56 * density), large.getMeasuredWidth());
        assertEquals(R.drawable.material_bg_button_float, shadowOf(button.getBackground()).getCreatedFromResId());
        // The first child is the icon: 20dp wide and centred in the button.
        View icon = button.getChildAt(0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(Math.round(20 * density), lp.width);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_IN_PARENT]);
    }
}
