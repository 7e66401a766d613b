/*
 * Checks CommonNavigationBar as BaseActivity provides it. Each test launches a BaseActivity, takes
 * its bar, and installs text items on the left or right with a listener that records
 * "text@position". Placement is read from getParent: a null parent means the item sits in the
 * closed "more" popup, and the bar as grandparent means it sits inline. The threshold decides how
 * many right items stay inline before the rest move to that popup.
 */
package com.jalbenia.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.jalbenia.android.common.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonNavigationBarTest {

    private BaseActivity activity;
    private CommonNavigationBar bar;
    private final List<String> clicks = new ArrayList<>();
    /**
     * position is the item's index in the array given to that side's setter, counted separately
     * for left and right.
     */
    private final CommonNavigationBar.OnItemClickListener listener =
            (item, position) -> clicks.add(item.getTextView().getText() + "@" + position);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // This is the same bar that the Activity's setTitle writes to, as the next test shows.
        bar = activity.getNavigationBar();
    }

    private CommonNavigationBarItem item(String title) {
        return CommonNavigationBarItem.createTextItem(activity, title);
    }

    @Test
    public void titleAndItemsReachTheListenerWithTheirPosition() {
        activity.setTitle("新闻");
        assertEquals("新闻", ((TextView) bar.getTitleView()).getText().toString());

        CommonNavigationBarItem back = item("返回");
        bar.setLeftNavigationItems(listener, item("菜单"), back);
        CommonNavigationBarItem share = item("分享");
        CommonNavigationBarItem more1 = item("收藏");
        CommonNavigationBarItem more2 = item("举报");
        bar.setRightNavigationItems(listener, share, more1, more2);

        // back is index 1 on the left, and share is index 0 on the right.
        back.performClick();
        share.performClick();
        // past the threshold (1) the items wait in the "more" popup
        assertNull(more1.getParent());
        bar.toggleMoreItemsWindow();
        assertTrue(bar.isMoreItemsWindowOpen());
        assertNotNull(more2.getParent());
        // Clicking an item in the popup also closes the popup, as checked below.
        more2.performClick();

        // Trace: back gives 返回@1, share gives 分享@0, and the third right item gives 举报@2.
        assertEquals("[返回@1, 分享@0, 举报@2]", clicks.toString());
        assertFalse(bar.isMoreItemsWindowOpen());

        // new items after the popup was open: it shows the new ones
        CommonNavigationBarItem later = item("删除");
        // Setting new items replaces the earlier ones. more1 is now first, so it sits inline in
        // the bar, while later, at index 2, goes to the popup.
        bar.setRightNavigationItems(listener, more1, item("编辑"), later);
        bar.toggleMoreItemsWindow();
        assertNotNull(later.getParent());
        assertSame(bar, more1.getParent().getParent());
    }

    @Test
    public void thresholdDecidesWhatGoesIntoMore() {
        try {
            // A threshold of 0 is rejected with IllegalArgumentException.
            bar.setItemThresholder(0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // With threshold 2, two right items both stay inline, so nothing goes to "more" and
        // toggling opens no popup.
        bar.setItemThresholder(2);
        CommonNavigationBarItem second = item("b");
        bar.setRightNavigationItems(listener, item("a"), second);
        assertNotNull(second.getParent());
        bar.toggleMoreItemsWindow();
        assertFalse(bar.isMoreItemsWindowOpen());
        assertEquals(2, bar.getRightItems().size());
    }

    @Test
    public void backItemOfTheBaseActivityClosesIt() {
        // addBackbarItem puts a 返回 item first on the left; its click finishes the Activity.
        activity.addBackbarItem();
        CommonNavigationBarItem back = bar.getLeftItems().get(0);
        assertSame(bar, back.getParent().getParent());
        assertEquals("返回", back.getTextView().getText().toString());
        back.performClick();
        assertTrue(activity.isFinishing());

        // After this call the bar is no longer shown.
        activity.hideNavigationBar(false);
        assertFalse(bar.isShown());
    }
}
