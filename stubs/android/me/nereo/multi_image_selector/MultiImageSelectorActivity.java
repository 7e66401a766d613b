// Stand-in for the MultiImageSelector library's activity (not served): shows the device's images
// from MediaStore in a grid, newest first; up to "max_select_count" images (default 9) are picked
// and returned with the done button, their file paths under "select_result". No camera cell and no
// single-pick mode: its one caller asks for neither ("show_camera" false, "select_count_mode" 1).
// Its views are made in code; thumbnails load through the xUtils BitmapUtils stand-in. Needs a
// manifest entry.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    private static final int COLUMNS = 3;

    private final ArrayList<String> images = new ArrayList<String>();
    private final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private int cellSize;
    private Button doneButton;
    private BitmapUtils bitmapUtils;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra("max_select_count", 9);
        queryImages();

        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultBitmapMaxSize(cellSize, cellSize);

        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        updateDoneButton();

        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onCellClick(position);
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(doneButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void queryImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onCellClick(int position) {
        String path = images.get(position);
        if (!selected.remove(path)) {
            if (selected.size() >= maxCount) {
                Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setText("完成(" + selected.size() + "/" + maxCount + ")");
        doneButton.setEnabled(!selected.isEmpty());
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", selected);
        setResult(RESULT_OK, data);
        finish();
    }

    // one thumbnail per image, framed in blue when chosen
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(MultiImageSelectorActivity.this);
                image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            String path = images.get(position);
            int frame = selected.contains(path) ? cellSize / 16 : 0;
            image.setPadding(frame, frame, frame, frame);
            image.setBackgroundColor(frame > 0 ? Color.rgb(0x21, 0x96, 0xf3) : Color.TRANSPARENT);
            bitmapUtils.display(image, path);
            return image;
        }
    }
}
