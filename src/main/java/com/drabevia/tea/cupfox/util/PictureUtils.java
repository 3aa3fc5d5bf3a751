package com.drabevia.tea.cupfox.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drabevia.tea.cupfox.App;
import com.drabevia.tea.cupfox.R;
import com.luck.picture.lib.e1.a;
import com.luck.picture.lib.h1.j_2;
import com.luck.picture.lib.k0;
import com.luck.picture.lib.l0;

import java.util.ArrayList;
import java.util.List;

public class PictureUtils {

    /**
     * 返回图片地址
     *
     * @param media PictureSelector结果对象
     * @return 图片路径
     */
    public static String getPath(a media) {
        String resourcePath = null;
        if (!TextUtils.isEmpty(media.d())) {
            resourcePath = media.d();
        }
        if (!TextUtils.isEmpty(media.q())) {
            resourcePath = media.q();
        }
        if (media.B()) {
            resourcePath = media.g();
        }
        if (TextUtils.isEmpty(resourcePath)) {
            resourcePath = media.o();
        }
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
    public static ArrayList<String> getPaths(List<a> medias) {
        ArrayList<String> list = new ArrayList<>();
        for (a media : medias) {
            list.add(getPath(media));
        }
        return list;
    }

    /**
     * Reads the DATA column of the first row only. The cursor is closed whether or not the read
     * succeeds.
     */
    public static String getPathFromUri(Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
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

    /**
     * Results arrive through the callback, mapped to paths with getPath. Cancelling does nothing,
     * so the callback is never called then.
     */
    public static void pickImagesImpl(final Activity activity, final boolean isCamera, final boolean isGif, final int count, final MultiImageCallback callback) {
        k0 selector = l0.a(activity).g(com.luck.picture.lib.b1.a.q());
        selector.d(isCamera);
        selector.c(isGif);
        selector.f(2);
        selector.g(R.style.pictureSelectStyle);
        selector.e(count);
        selector.b(GlideImageLoader.getInstance());
        selector.a(new j_2<a>() {
            @Override
            public void a(List<a> result) {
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

    /**
     * Single pick; only the first result is passed on.
     */
    public static void pickSingleImage(final Activity activity, final SingleImageCallback callback) {
        pickSingleImageImpl(activity, false, callback);
    }

    public static void pickSingleImageImpl(final Activity activity, final boolean isGif, final SingleImageCallback callback) {
        k0 selector = l0.a(activity).g(com.luck.picture.lib.b1.a.s());
        selector.c(isGif);
        selector.f(1);
        selector.g(R.style.pictureSelectStyle);
        selector.b(GlideImageLoader.getInstance());
        selector.a(new j_2<a>() {
            @Override
            public void a(List<a> result) {
                if (callback != null) {
                    // Assumes the result list has at least one entry.
                    callback.onResult(getPath(result.get(0)));
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
