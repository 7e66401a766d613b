/*
 * Tests CommonImagePickerActivity against Images, a fake media ContentProvider registered under
 * MediaStore.AUTHORITY. Its rows come from the static PATHS list, which setUp fills with three
 * real PNG files. The picker is opened with the title "相册" and a limit that the done label shows
 * is two. Grid position 0 is the camera cell and the images follow, so three images give a count
 * of 4. One test selects past the limit and reads the result intent. The other fakes a camera app,
 * returns a captured photo that joins the grid at position 1, and opens the viewer from a
 * thumbnail.
 */
package com.jalbenia.android.common.activity;

import static com.jalbenia.android.common.activity.CommonImageViewActivityTest.pngFile;
import static com.belberix.gznews.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalbenia.android.common.R;
import com.jalbenia.android.common.activity.CommonImagePickerActivity.CommonImageModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonImagePickerActivityTest {

    /** The device's images, newest first. */
    public static class Images extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates and the test see the same list;
         * setUp clears it so one test's files don't leak into the next.
         */
        static final List<String> PATHS = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored, so every query returns all paths
            // in list order with orientation 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path, 0});
            }
            return cursor;
        }

        /** The platform has a camera's output file scanned here (MediaStore.scanFile): it keeps its file uri. */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            // The path argument is used directly as the file path and the method name is ignored.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * The remaining operations are inert: nothing can be inserted, changed or deleted.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Context context;
    private CommonImagePickerActivity activity;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Images.PATHS.clear();
        for (int i = 1; i <= 3; i++) {
            // Writes real PNG files, so thumbnails can decode.
            Images.PATHS.add(pngFile(context.getFilesDir(), "img" + i + ".png").getPath());
        }
        // Registered before the activity is built, because the picker queries the media store
        // while it starts.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(CommonImagePickerActivity.class,
                CommonImagePickerActivity.createIntent(context, "相册", true, 2)).setup().get();
        grid = activity.findViewById(R.id.imagepicker_gridview);
        // Images load off the main thread, so this waits for the camera cell plus three images.
        waitUntil(() -> grid.getAdapter().getCount() == 4);
    }

    private View cell(int position, int id) {
        // Asks the adapter for a fresh view with no convertView each time, so the view reflects
        // the adapter's current state.
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    @Test
    public void checksUpToTheMaximumAndDoneReturnsThem() {
        assertEquals("相册", ((TextView) activity.getNavigationBar().getTitleView()).getText().toString());
        Button done = activity.findViewById(R.id.imagepicker_baritem_donebtn);
        assertEquals("完成", done.getText().toString());
        assertFalse(done.isEnabled());
        // The camera cell has no visible check button.
        assertNotEquals(View.VISIBLE, cell(0, R.id.imagepicker_thumbnail_checkbtn).getVisibility());

        // Three checks against a limit of two: the third is refused, so the label reads 2/2 and
        // only the first two paths are returned.
        for (int i = 1; i <= 3; i++) {
            cell(i, R.id.imagepicker_thumbnail_checkbtn).performClick();
        }
        assertEquals("完成(2/2)", done.getText().toString());
        assertTrue(done.isEnabled());
        done.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HashSet<String> chosen = new HashSet<String>();
        for (Parcelable image : shadowOf(activity).getResultIntent().getParcelableArrayExtra(CommonImagePickerActivity.SelectedImages)) {
            chosen.add(((CommonImageModel) image).mUri.getPath());
        }
        // Compared as sets because the result's order isn't asserted.
        assertEquals(new HashSet<String>(Images.PATHS.subList(0, 2)), chosen);
    }

    @Test
    public void cameraPhotoJoinsTheGridAndAThumbnailOpensTheViewer() throws Exception {
        // Registers a fake camera activity whose filter carries CATEGORY_DEFAULT, which an
        // implicit intent needs in order to resolve, so the capture request has a handler.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(camera, filter);

        cell(0, R.id.imagepicker_thumbnail_image).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Reads the output file the picker chose and writes a PNG there, doing the camera's job.
        File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        pngFile(photo.getParentFile(), photo.getName());
        // The returned intent is empty, so the picker must use the EXTRA_OUTPUT file it chose
        // rather than the result data.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        // 5 = camera cell + new photo + three device images.
        waitUntil(() -> grid.getAdapter().getCount() == 5);
        // The new photo goes in at position 1, ahead of the older images.
        assertEquals(photo.getPath(), ((CommonImageModel) grid.getAdapter().getItem(1)).mUri.getPath());

        // Grid position 2 is the first device image. The viewer's list leaves out the camera cell,
        // giving [photo, img1, img2, img3], so that image is index 1.
        cell(2, R.id.imagepicker_thumbnail_image).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("预览", viewer.getStringExtra("title"));
        assertEquals(1, viewer.getIntExtra("currentIndex", -1));
        List<Object> all = new ArrayList<Object>(Arrays.asList((Object) photo.getPath()));
        all.addAll(Images.PATHS);
        assertEquals(all, viewer.getSerializableExtra("image_list"));
    }
}
