/*
 * Checks BaseTableActivity's table through a nested SettingsActivity that answers the callbacks
 * the base class queries to fill tableView: group count, rows per group, header visibility, header
 * items and views, and cell items and views. The built table is a flat list: group 0's header,
 * then its two cells, then group 1's single cell with no header, four children in all. The test
 * reads which right-hand widget each CellType shows and that an edit cell reports its text. It
 * also checks that an item click maps a flat position back to group and row, and that a header
 * position gives no callback.
 */
package com.jalbenia.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.jalbenia.android.common.view.uitableview.UICustomTableCellView;
import com.jalbenia.android.common.view.uitableview.UICustomTableCellView.CellType;
import com.jalbenia.android.common.view.uitableview.UITableCellView;
import com.jalbenia.android.common.view.uitableview.UITableHeaderView;
import com.jalbenia.android.common.view.uitableview.model.AccessoryType;
import com.jalbenia.android.common.view.uitableview.model.IndexPath;
import com.jalbenia.android.common.view.uitableview.model.UITableCellItem;
import com.jalbenia.android.common.view.uitableview.model.UITableHeaderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseTableActivityTest {

    /** Group 0 under the header "账户" with two rows; group 1 without a header. */
    public static class SettingsActivity extends BaseTableActivity {
        /**
         * TITLES and TYPES are indexed by group * 2 + row, which works only because group 0 has
         * exactly two rows: (0,0) gives 0, (0,1) gives 1, (1,0) gives 2.
         */
        static final String[] TITLES = {"昵称", "推送", "签名"};
        static final CellType[] TYPES = {CellType.TEXT, CellType.TOGGLE_BUTTON, CellType.EDIT_TEXT};

        public int numberOfGroups() { return 2; }
        public int numberOfRows(int group) { return group == 0 ? 2 : 1; }
        public boolean showGroupHeader(int group) { return group == 0; }

        public UITableHeaderView headerViewForGroup(Context context, IndexPath indexPath, UITableHeaderItem item, UITableHeaderView convertView) {
            // Reuses a recycled header when the list offers one, so only its title needs updating.
            UITableHeaderView view = convertView != null ? convertView : new UITableHeaderView(context, indexPath);
            view.setTitle(item.title);
            return view;
        }

        public UITableHeaderItem headerItemForGroup(Context context, IndexPath indexPath) {
            return new UITableHeaderItem("账户");
        }

        public UITableCellView cellViewForRow(Context context, IndexPath indexPath, UITableCellItem item, UITableCellView convertView) {
            // Always builds a new cell and ignores convertView, so each call returns a fresh view.
            UICustomTableCellView cell = new UICustomTableCellView(context, indexPath);
            int i = indexPath.getGroup() * 2 + indexPath.getRow();
            cell.tvItemTitle.setText(item.title);
            cell.setCellType(TYPES[i]);
            // Only the first cell gets the disclosure arrow, which is why its visibility string
            // ends in 1.
            cell.setAccessory(i == 0 ? AccessoryType.DISCLOSURE : AccessoryType.NONE);
            return cell;
        }

        public UITableCellItem cellItemForRow(Context context, IndexPath indexPath) {
            return new UITableCellItem(TITLES[indexPath.getGroup() * 2 + indexPath.getRow()], null);
        }
    }

    /**
     * Encodes the four right-hand widgets in the order text, edit, toggle, arrow. Each becomes '1'
     * when VISIBLE and '0' otherwise, so INVISIBLE and GONE read the same.
     */
    private static String visible(UICustomTableCellView cell) {
        View[] widgets = {cell.tvItemRight, cell.etItemRight, cell.toggleBtnItemRight, cell.ivItemRightArrow};
        StringBuilder sb = new StringBuilder();
        for (View widget : widgets) {
            sb.append(widget.getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return sb.toString();
    }

    @Test
    public void groupsAndRowsShowUnderTheirHeadersWithTheirRightHandWidgets() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Lets the list lay out its children before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.tableView.getChildCount());

        assertEquals("账户", ((UITableHeaderView) activity.tableView.getChildAt(0)).getTitleView().getText().toString());
        UICustomTableCellView nickname = (UICustomTableCellView) activity.tableView.getChildAt(1);
        assertEquals("昵称", nickname.tvItemTitle.getText().toString());
        // text, edit, toggle, arrow
        assertEquals("1001", visible(nickname));
        // The TOGGLE_BUTTON cell shows only its toggle.
        assertEquals("0010", visible((UICustomTableCellView) activity.tableView.getChildAt(2)));
        UICustomTableCellView signature = (UICustomTableCellView) activity.tableView.getChildAt(3);
        assertEquals("签名", signature.tvItemTitle.getText().toString());
        // The EDIT_TEXT cell shows only its edit field.
        assertEquals("0100", visible(signature));
        signature.etItemRight.setText("你好");
        assertEquals("你好", signature.getItemRightEtText());

        // a cell tap reaches the listener with its group and row; the header is no cell
        final List<String> clicks = new ArrayList<String>();
        // Records each click as "group,row".
        activity.tableView.setOnCellClickListener(indexPath -> clicks.add(indexPath.getGroup() + "," + indexPath.getRow()));
        // Position 0 is the header and adds nothing; flat position 3 is group 1 row 0, giving the
        // single entry "1,0".
        activity.tableView.performItemClick(null, 0, 0);
        activity.tableView.performItemClick(null, 3, 3);
        assertEquals("[1,0]", clicks.toString());
        // Groups are looked up by header title, and an unknown title gives -1.
        assertTrue(activity.tableView.getGroupPosition("账户") == 0 && activity.tableView.getGroupPosition("无") == -1);
    }
}
