/*
 * Tests CommonMobileContactPickerActivity against Phones, a fake contacts provider registered
 * under ContactsContract.AUTHORITY. Its query returns every row when the selection is null, and
 * otherwise only rows whose selection reads exactly Phone.CONTACT_ID + "=" + id. The data holds
 * ten "Ann" contacts, contact 10 "李四" with two numbers, and ten "张" contacts. The test checks
 * grouping by first letter, with Chinese names placed by pinyin, and the side bar's jump to a
 * group. It also checks search by pinyin, number and name with highlighting, and the result intent
 * returned for a tapped contact.
 */
package com.jalbenia.android.common.activity;

import static com.belberix.gznews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbenia.android.common.R;
import com.jalbenia.android.common.bean.CommonMobileContactInfo;
import com.jalbenia.android.common.util.ColorUtils;
import com.jalbenia.android.common.view.uitableview.UITableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonMobileContactPickerActivityTest {

    /** The device's phone numbers, one row per number, already in sort-key order. */
    public static class Phones extends ContentProvider {
        /**
         * One array per phone number, holding id, name, number and type. It is static so the
         * provider instance and the test share it.
         */
        static final List<Object[]> ROWS = new ArrayList<Object[]>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.TYPE});
            for (Object[] row : ROWS) {
                // Only an exact equality selection narrows the rows, and its arguments are
                // ignored. A per-contact lookup still gets every number of that contact.
                if (selection == null || selection.equals(Phone.CONTACT_ID + "=" + row[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static void phone(int id, String name, String number) {
        // Every number is stored as TYPE_MOBILE.
        Phones.ROWS.add(new Object[]{id, name, number, Phone.TYPE_MOBILE});
    }

    private static CharSequence cellTitle(View cell) {
        // UITableCellView: [texts: [title, subtitle], arrow]
        return ((TextView) ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(0)).getText();
    }

    @Test
    public void groupsByLetterFiltersJumpsAndReturnsTheTappedContact() throws Exception {
        Phones.ROWS.clear();
        for (int i = 0; i < 10; i++) {
            // Gives Ann0 to Ann9, each number ending in the contact's own digit.
            phone(i, "Ann" + i, "1390000000" + i);
        }
        // Two rows sharing id 10 make one contact with two numbers.
        phone(10, "李四", "13800138000");
        phone(10, "李四", "020-8888");
        for (int i = 11; i < 21; i++) {
            // Gives 张11 to 张20 with ids 11 to 20.
            phone(i, "张" + i, "1370000" + i);
        }
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        // a finger on the screen (touch mode), where a list can jump to a header
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        CommonMobileContactPickerActivity activity = Robolectric.buildActivity(CommonMobileContactPickerActivity.class).setup().get();
        UITableView table = activity.findViewById(R.id.contact_table_view);
        // The adapter is only set once contacts have loaded.
        waitUntil(() -> table.getAdapter() != null);

        // one group per first letter, the two-number contact once
        assertEquals(3 + 21, table.getAdapter().getCount());
        assertEquals(0, table.getGroupPosition("A"));
        assertEquals(11, table.getGroupPosition("L"));
        assertEquals(13, table.getGroupPosition("Z"));

        // the side bar's last letter brings its group to the top
        View sideBar = activity.findViewById(R.id.contact_sidebar);
        TextView overlay = activity.findViewById(R.id.tv_contact_index);
        long now = SystemClock.uptimeMillis();
        // The bottom pixel of the side bar maps to its last letter, Z, and the overlay shows that
        // letter while the finger is down.
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sideBar.getHeight() - 1, 0));
        assertEquals("Z", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Runs the posted jump, which scrolls group Z's header to the top.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13, table.getFirstVisiblePosition());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, sideBar.getHeight() - 1, 0));
        // Lifting the finger hides the overlay as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, overlay.getVisibility());

        // by pinyin, by any number, by name with the match highlighted
        EditText search = activity.findViewById(R.id.et_contact_search);
        search.setText("lisi");
        // Each search leaves one header and one matching contact: 李四 by pinyin, 李四 again by its
        // second number, and Ann1 by name.
        assertEquals(2, table.getAdapter().getCount());
        search.setText("8888");
        assertEquals(2, table.getAdapter().getCount());
        search.setText("Ann1");
        assertEquals(2, table.getAdapter().getCount());
        Spanned title = (Spanned) cellTitle(table.getAdapter().getView(1, null, table));
        // The first colour span is BLUE_500 and ends at 4, covering the matched "Ann1" at the
        // start of the title.
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        assertEquals(ColorUtils.BLUE_500, span.getForegroundColor());
        assertEquals(4, title.getSpanEnd(span));

        // Clearing the search restores the full list, so position 12 is 李四 again.
        search.setText("");
        table.performItemClick(null, 12, 12);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CommonMobileContactInfo contact = (CommonMobileContactInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(CommonMobileContactPickerActivity.MOBILE_CONTACT_SELECTED);
        assertEquals("李四", contact.contactName);
        // Both numbers come back in row order.
        assertEquals("[13800138000, 020-8888]", contact.contactPhones.toString());
        assertTrue(activity.isFinishing());
    }
}
