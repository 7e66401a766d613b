/*
 * Drives the article-submission page (EamilActivity) under Robolectric against the NewsServer from
 * TestSupport.server(), then checks what the server's JSON state holds. Each test opens the page
 * through open(), which waits for MainActivity to load its six categories and passes them in the
 * intent bundle. fill() then picks a category and types the title and body, and pick() with
 * addFromGallery or addFromCamera answers the photo requests through the shadow activity. The
 * page's dialogs are reached only through ShadowDialog, so collect() walks their view trees to
 * read text and tap buttons by label.
 */
package com.belberix.gznews.home.view;

import static com.belberix.gznews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belberix.fudl.R;
import com.belberix.gznews.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NewsServer;

/** Article submission (the "Submission" tile's page). */
@RunWith(RobolectricTestRunner.class)
public class SubmissionTest {

    /**
     * Fetched again before each test; the tests read its "news" array to see what the page stored.
     */
    private NewsServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Two gallery photos and one camera shot sit beside the add tile, so the adapter counts 4.
     * Long-pressing position 1 and confirming removes one photo, which leaves 3 (two photos and
     * the add tile). The stored item therefore has 2 images, and the last element of the news
     * array is taken as the new submission.
     */
    @Test
    public void fullSubmissionSendsTheTextThenEachPhoto() throws Exception {
        TestSupport.login("zhangsan", "123456");
        EamilActivity page = open().get();
        fill(page);
        addFromGallery(page, picture("a"), picture("b"));
        addFromCamera(page);
        GridView grid = (GridView) page.findViewById(R.id.gridView1);
        assertEquals(4, grid.getAdapter().getCount());
        // A null view is passed, so this relies on the listener needing only the position.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_cancel_positive).performClick();
        assertEquals(3, grid.getAdapter().getCount());

        // Saving is asynchronous, so the test polls until the latest dialog shows the success text
        // before it reads server state.
        page.findViewById(R.id.tougao_save).performClick();
        waitUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("投稿成功"));
        JsonArray news = server.state().getAsJsonArray("news");
        JsonObject item = news.get(news.size() - 1).getAsJsonObject();
        assertEquals("新的投稿|正文|1|1|zhangsan", item.get("title").getAsString() + "|"
                + item.get("content").getAsString() + "|" + item.get("categoryId").getAsString() + "|"
                + item.get("userid").getAsString() + "|" + item.get("author").getAsString());
        assertEquals(2, item.getAsJsonArray("imagelist").size());
    }

    /**
     * Each save click stops at the first missing part: category, then title, then photo, then
     * login. Each stop shows its own dialog. The news count taken at the start shows that no
     * refusal stored anything. The controller is kept so that the page can be paused and resumed
     * after the login.
     */
    @Test
    public void eachMissingPartIsRefusedWithItsMessage() throws Exception {
        int before = server.state().getAsJsonArray("news").size();
        ActivityController<EamilActivity> controller = open();
        EamilActivity page = controller.get();
        View save = page.findViewById(R.id.tougao_save);
        save.performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("请选择一个栏目"));
        fill(page);
        ((EditText) page.findViewById(R.id.lanmu_title)).setText("");
        save.performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("亲，请赐个标题，好吗？"));
        ((EditText) page.findViewById(R.id.lanmu_title)).setText("新的投稿");
        save.performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("亲，请选择一张图片吧？"));
        addFromGallery(page, picture("a"));
        save.performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(texts(login).contains("您未登录，不能投稿！是否立即登录"));
        // Confirming the login prompt starts LoginActivity instead of submitting.
        click(login, "确定");
        assertEquals(com.belberix.moban.login.LoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, server.state().getAsJsonArray("news").size());

        // logged in from there, the same page submits
        TestSupport.login("zhangsan", "123456");
        // The pause/resume cycle is how the page comes to see the login made in between. The form
        // and the chosen photo stay filled, so the same save button now submits.
        controller.pause().resume();
        save.performClick();
        waitUntil(() -> texts(ShadowDialog.getLatestDialog()).contains("投稿成功"));
        assertEquals(before + 1, server.state().getAsJsonArray("news").size());
    }

    /**
     * Each round sets one fault flag in the server state and saves. The latest dialog is then the
     * wait dialog, and the test polls until it closes before it compares the toast with the
     * message expected for that flag.
     */
    @Test
    public void aRefusedOrBrokenPhotoUploadEndsTheWaitWithAMessage() throws Exception {
        TestSupport.login("zhangsan", "123456");
        EamilActivity page = open().get();
        fill(page);
        addFromGallery(page, picture("a"));
        for (String[] fault : new String[][] { { "refuseUploads", "发布失败" }, { "cutUploads", "连接失败" } }) {
            server.state().addProperty(fault[0], true);
            page.findViewById(R.id.tougao_save).performClick();
            final Dialog wait = ShadowDialog.getLatestDialog();
            waitUntil(() -> !wait.isShowing());
            assertEquals(fault[1], ShadowToast.getTextOfLatestToast());
        }
    }

    /** The page as the "Submission" tile opens it, with the main screen's categories (id to name). */
    private static ActivityController<EamilActivity> open() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Categories load asynchronously. Waiting for all six makes sure that the bundle carries
        // the full id-to-name map, which the picker in fill() needs in order to list the chosen
        // name.
        waitUntil(() -> main.getCategory().size() == 6);
        Bundle bundle = new Bundle();
        bundle.putSerializable("real", main.getCategory());
        // The page takes the map from bundle "realbu" under key "real" and its heading from
        // "newsName", which the assertion below checks.
        Intent intent = new Intent().putExtra("realbu", bundle).putExtra("newsName", "我要投稿");
        ActivityController<EamilActivity> controller = Robolectric.buildActivity(EamilActivity.class, intent).setup();
        assertEquals("我要投稿", ((TextView) controller.get().findViewById(R.id.textView2_emial_title)).getText());
        return controller;
    }

    /**
     * The category's index is looked up in the picker's own item list, so the test does not depend
     * on the order of the categories. The title and body set here are what the refusal test blanks
     * and restores.
     */
    private static void fill(EamilActivity page) {
        page.findViewById(R.id.lanmu_choose).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf("要闻"));
        assertEquals("要闻", ((TextView) page.findViewById(R.id.lanmu_name)).getText().toString());
        ((EditText) page.findViewById(R.id.lanmu_title)).setText("新的投稿");
        ((EditText) page.findViewById(R.id.lanmu_content)).setText("正文");
    }

    /** Taps the add tile and picks the sheet's choice: 0 the camera, 1 the gallery. */
    private static ShadowActivity.IntentForResult pick(EamilActivity page, int choice) {
        GridView grid = (GridView) page.findViewById(R.id.gridView1);
        // The add tile is at the last position, count minus one, so its index grows as photos are
        // added (3 after two gallery photos).
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        // Returns the request that the choice started, so callers can check its target and answer
        // it.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static void addFromGallery(EamilActivity page, String... paths) {
        ShadowActivity.IntentForResult gallery = pick(page, 1);
        assertEquals(me.nereo.multi_image_selector.MultiImageSelectorActivity.class.getName(),
                gallery.intent.getComponent().getClassName());
        // Answers with RESULT_OK and the paths under "select_result", the extra the selector
        // returns, so the page gets one photo per path.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<String>(Arrays.asList(paths))));
    }

    private static void addFromCamera(EamilActivity page) {
        ShadowActivity.IntentForResult camera = pick(page, 0);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result carries a 64x48 bitmap in the "data" extra. That is the thumbnail form of an
        // ACTION_IMAGE_CAPTURE result when no output URI is given.
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));
    }

    /** A JPEG in the device's files, as the gallery would give it. */
    private static String picture(String name) throws Exception {
        // Written to the app cache dir so the page can open the path as a real file. It is 120x90
        // at JPEG quality 90.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    /**
     * Joins the text of every TextView under the decor view, one per line, so that assertions can
     * use contains() whatever the dialog layout is.
     */
    private static String texts(Dialog dialog) {
        StringBuilder s = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), s, null);
        return s.toString();
    }

    /**
     * Reuses the walk with a label, so every TextView whose text equals it is clicked. The
     * collected text is discarded.
     */
    private static void click(Dialog dialog, String label) {
        StringBuilder s = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), s, label);
    }

    /**
     * Depth-first walk. A TextView, which includes a Button because Button extends TextView, is a
     * leaf. Any other ViewGroup is searched child by child in order. Matching is exact, so a label
     * with extra spaces is not clicked.
     */
    private static void collect(View view, StringBuilder s, String click) {
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            s.append(text).append('\n');
            if (text.equals(click)) {
                view.performClick();
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), s, click);
            }
        }
    }
}
