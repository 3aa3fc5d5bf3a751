/*
 * Opens the PictureSelector gallery with GlideImageLoader as its image engine and turns the picked
 * LocalMedia items into plain file paths. getPath chooses the best path a result offers and
 * resolves media content URIs through the MediaStore, and getPaths applies it to a list. The pick
 * methods hand the paths to the caller's callback only when the user confirms; cancelling calls
 * nothing.
 */
package com.drabevia.tea.cupfox.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drabevia.tea.cupfox.App;
import com.drabevia.tea.cupfox.R;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PictureUtils {

    /**
     * 返回图片地址
     *
     * @param media PictureSelector结果对象
     * @return 图片路径
     */
    public static String getPath(LocalMedia media) {
        String resourcePath = null;
        if (!TextUtils.isEmpty(media.getPath())) {
            resourcePath = media.getPath();
        }
        if (!TextUtils.isEmpty(media.getRealPath())) {
            resourcePath = media.getRealPath();
        }
        // A compressed item with an empty compress path falls through to the original path in the
        // next step.
        if (media.isCompressed()) {
            resourcePath = media.getCompressPath();
        }
        if (TextUtils.isEmpty(resourcePath)) {
            resourcePath = media.getOriginalPath();
        }
        // Only MediaStore content URIs are looked up; other schemes and plain file paths are
        // returned as found.
        if (resourcePath != null && resourcePath.startsWith("content://media")) {
            resourcePath = getPathFromUri(Uri.parse(resourcePath));
        }
        return resourcePath;
    }

    /**
     * 返回图片地址
     *
     * @param medias PictureSelector结果对象
     * @return 图片路径
     */
    public static ArrayList<String> getPaths(List<LocalMedia> medias) {
        ArrayList<String> list = new ArrayList<>();
        for (LocalMedia media : medias) {
            list.add(getPath(media));
        }
        return list;
    }

    public static String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Queries through the application instance's resolver and returns the DATA column of
            // the first row; the finally block closes the cursor whenever one was opened.
            cursor = App.getInstance().getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface MultiImageCallback {
        void onResult(ArrayList<String> paths);
    }

    public static void pickImages(final Activity activity, final int count, final MultiImageCallback callback) {
        pickImagesImpl(activity, false, false, count, callback);
    }

    public static void pickImagesImpl(final Activity activity, final boolean isCamera, final boolean isGif, final int count, final MultiImageCallback callback) {
        // The gallery is limited to images; isCamera and isGif decide whether the camera entry and
        // GIF files are offered, and at most count items can be picked.
        PictureSelectionModel selector = PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage());
        selector.isCamera(isCamera);
        selector.isGif(isGif);
        selector.selectionMode(2);
        selector.theme(R.style.pictureSelectStyle);
        selector.maxSelectNum(count);
        selector.imageEngine(GlideImageLoader.getInstance());
        selector.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                if (callback != null) {
                    callback.onResult(getPaths(result));
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public interface SingleImageCallback {
        void onResult(String path);
    }

    public static void pickSingleImage(final Activity activity, final SingleImageCallback callback) {
        pickSingleImageImpl(activity, false, callback);
    }

    public static void pickSingleImageImpl(final Activity activity, final boolean isGif, final SingleImageCallback callback) {
        // This picker opens the gallery filtered to video items and hands back only the first
        // selected item's path.
        PictureSelectionModel selector = PictureSelector.create(activity).openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo());
        selector.isGif(isGif);
        selector.selectionMode(1);
        selector.theme(R.style.pictureSelectStyle);
        selector.imageEngine(GlideImageLoader.getInstance());
        selector.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                if (callback != null) {
                    callback.onResult(getPath(result.get(0)));
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
