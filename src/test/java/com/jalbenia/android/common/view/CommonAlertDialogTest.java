/*
 * Checks CommonAlertDialog on a Robolectric Activity. Each test configures a fresh dialog (title,
 * message, buttons or input type) and calls show(). It then reads the views by their ids for
 * visibility and text, and clicks buttons to check that the dialog is dismissed or that the shared
 * listener was called. Clicks are recorded in the clicked list, which is created once per test
 * instance; setUp only replaces the dialog, so a test that calls setUp again keeps its earlier
 * clicks.
 */
package com.jalbenia.android.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbenia.android.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAlertDialogTest {

    private CommonAlertDialog dialog;
    private final List<Integer> clicked = new ArrayList<>();
    /**
     * Records the which argument; the assertions below show it is the clicked button's view id
     * (R.id.btn_left and so on), not a DialogInterface.BUTTON_* constant.
     */
    private final DialogInterface.OnClickListener listener = (d, which) -> clicked.add(which);

    @Before
    public void setUp() {
        // setup() takes the Activity through create, start and resume, so the dialog is shown over
        // a visible Activity.
        dialog = new CommonAlertDialog(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Throws NullPointerException if the id is not found in the dialog's views.
     */
    private int visibility(int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void messageWithoutListenerShowsOneCancelButtonThatDismisses() {
        dialog.setTitle("提示");
        dialog.setMessage("内容");
        dialog.show();

        assertTrue(dialog.isShowing());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        Button single = (Button) dialog.findViewById(R.id.btn_single);
        assertEquals(View.VISIBLE, single.getVisibility());
        // With no listener given, the single button gets the cancel label.
        assertEquals("取消", single.getText().toString());
        assertEquals(View.GONE, visibility(R.id.btn_left));
        assertEquals(View.GONE, visibility(R.id.btn_right));
        // That button has no listener of its own, so its click only dismisses the dialog.
        single.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void leftMiddleRightButtonsShowWithSeparatorsAndReportTheirIds() {
        dialog.setLeftButton("左", listener);
        dialog.setMiddleButton("中", listener);
        dialog.setRightButton("右", listener);
        dialog.show();

        // Both separator images appear when all three buttons have listeners, and the single
        // button is hidden.
        for (int id : new int[]{R.id.btn_left, R.id.btn_middle, R.id.btn_right, R.id.iv_middle_line, R.id.iv_right_line}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        assertEquals(View.GONE, visibility(R.id.btn_single));
        dialog.findViewById(R.id.btn_left).performClick();
        dialog.findViewById(R.id.btn_middle).performClick();
        dialog.findViewById(R.id.btn_right).performClick();
        // Each click reports its own view id, in click order.
        assertEquals(Arrays.asList(R.id.btn_left, R.id.btn_middle, R.id.btn_right), clicked);
    }

    @Test
    public void inputTypeGivesBackTheTypedText() {
        dialog.setDialogType(CommonAlertDialog.DialogType.INPUT);
        dialog.show();

        // In INPUT type the message view is hidden, and getDialogInputEt holds the editable field
        // that getDialogInputText reads back.
        assertEquals(View.GONE, visibility(R.id.tv_dialog_message));
        assertEquals(View.VISIBLE, dialog.getDialogInputEt().getVisibility());
        dialog.getDialogInputEt().setText("新的名字");
        assertEquals("新的名字", dialog.getDialogInputText());
    }

    @Test
    public void incompleteListenersFallBackToOneButton() {
        // A listener given through setSingleButton receives btn_single's id, and the left and
        // right buttons stay hidden.
        dialog.setSingleButton("好", listener);
        dialog.show();
        dialog.findViewById(R.id.btn_single).performClick();
        assertEquals(Arrays.asList(R.id.btn_single), clicked);
        assertEquals(View.GONE, visibility(R.id.btn_left));

        // only one of left/right: the message asks for both, and an OK button just dismisses
        setUp();
        dialog.setLeftButton("左", listener);
        dialog.show();
        Button single = (Button) dialog.findViewById(R.id.btn_single);
        assertEquals("确定", single.getText().toString());
        assertEquals(View.GONE, visibility(R.id.btn_left));
        // The dialog replaces the message with one about the missing button listener instead of
        // showing the lone left button.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString().contains("按钮监听器"));
        single.performClick();
        assertFalse(dialog.isShowing());
        // Still 1, from the first half: the fallback OK button dismisses without calling the left
        // button's listener, and setUp does not clear the list.
        assertEquals(1, clicked.size());
    }
}
