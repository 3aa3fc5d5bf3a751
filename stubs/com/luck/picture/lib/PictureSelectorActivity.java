// Stand-in for PictureSelector 2.x's picker screen (not served): lists the images or videos of
// MediaStore newest first, thumbnails through the engine it was handed; mode 1 returns the tapped
// item, mode 2 toggles up to the maximum and returns them with "完成"; back cancels.
package com.luck.picture.lib;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Queries MediaStore on the main thread and never asks for storage permission, where the library's
 * picker requests it and loads media in the background; there are no folders, preview or camera.
 */
public class PictureSelectorActivity extends Activity {
    static ImageEngine engine;
    static OnResultCallbackListener<LocalMedia> listener;
    private final List<String> paths = new ArrayList<>();
    private final List<String> chosen = new ArrayList<>();
    private int mode;
    private int max;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra("theme", 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        mode = getIntent().getIntExtra("mode", 2);
        max = getIntent().getIntExtra("max", 9);
        boolean video = getIntent().getIntExtra("mime", 0) == PictureMimeType.ofVideo();
        boolean gif = getIntent().getBooleanExtra("gif", false);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE},
                null, null, MediaStore.MediaColumns.DATE_MODIFIED + " desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (gif || !"image/gif".equals(cursor.getString(1))) {
                    paths.add(cursor.getString(0));
                }
            }
            cursor.close();
        }

        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setText(video ? "选择视频" : "选择图片");
        title.setPadding(pad, pad, pad, pad);
        bar.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        if (mode == 2) {
            TextView done = new TextView(this);
            done.setText("完成");
            done.setPadding(pad, pad, pad, pad);
            done.setOnClickListener(v -> {
                if (!chosen.isEmpty()) {
                    deliver(chosen);
                }
            });
            bar.addView(done);
        }
        root.addView(bar);
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText(video ? "没有视频" : "没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(-1, 0, 1));
        }
        int side = getResources().getDisplayMetrics().widthPixels / 4;
        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(PictureSelectorActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(-1, side));
                    ImageView image = new ImageView(PictureSelectorActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
                    TextView mark = new TextView(PictureSelectorActivity.this);
                    mark.setTextColor(Color.WHITE);
                    mark.setBackgroundColor(0xFF1E88E5);
                    mark.setPadding(pad / 2, 0, pad / 2, 0);
                    cell.addView(mark, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
                }
                engine.loadGridImage(PictureSelectorActivity.this, paths.get(position), (ImageView) cell.getChildAt(0));
                int index = chosen.indexOf(paths.get(position));
                TextView mark = (TextView) cell.getChildAt(1);
                mark.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
                mark.setText(String.valueOf(index + 1));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(paths.get(position)));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private void pick(String path) {
        if (mode == 1) {
            // Single mode returns on the first tap; the library does so only with
            // isSingleDirectReturn, and otherwise marks the item and waits for confirmation.
            deliver(Collections.singletonList(path));
            return;
        }
        if (!chosen.remove(path)) {
            if (chosen.size() < max) {
                chosen.add(path);
            } else {
                Toast.makeText(this, "最多可以选择" + max + "个", Toast.LENGTH_SHORT).show();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void deliver(List<String> list) {
        List<LocalMedia> items = new ArrayList<>();
        for (String path : list) {
            // Items carry only the path, not the size, MIME type or duration the library fills in.
            items.add(new LocalMedia(path));
        }
        listener.onResult(items);
        finish();
    }

    @Override
    public void onBackPressed() {
        listener.onCancel();
        super.onBackPressed();
    }
}
