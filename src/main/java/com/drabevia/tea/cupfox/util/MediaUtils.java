/*
 * Reads and changes the device MediaStore: it deletes image or video rows by file path, asks the
 * scanner to index a new file and formats durations. The three query methods each run a MediaStore
 * cursor on a new thread and turn matching rows into MediaModel objects, flagged 1 for audio and 2
 * for video. They hand the list to MediaLoadCallback on the activity's UI thread, so callers may
 * update views directly. Results come newest first by modification date.
 */
package com.drabevia.tea.cupfox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drabevia.tea.cupfox.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MediaUtils {

    /**
     * 删除image
     *
     * @param context .
     * @param mPath   .
     */
    public static void deleteImage(Context context, String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // Deletes every external image row whose DATA column equals the path exactly; an empty
        // path does nothing.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String url = MediaStore.Images.Media.DATA + "=?";
        context.getContentResolver().delete(uri, url, new String[]{mPath});
    }

    /**
     * 删除video
     *
     * @param context .
     * @param mPath   .
     */
    public static void deleteVideo(Context context, String mPath) {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        // Same as deleteImage, but on the external video table.
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String url = MediaStore.Video.Media.DATA + "=?";
        context.getContentResolver().delete(uri, url, new String[]{mPath});
    }

    /** 格式化时间（前缀 + 秒to**:**:**) */
    public static String formatDuration(String prefix, int dur, int p) {
        try {
            // Formats dur minus p as hours, minutes and seconds, e.g. dur 3725 and p 0 give 1, 2
            // and 5, so the prefix followed by "01:02:05"; hours are not capped, so 360000 prints
            // as "100:00:00".
            return String.format(Locale.CHINA, "%s%02d:%02d:%02d", prefix, (dur - p) / 3600,
                    (dur - p) % 3600 / 60, (dur - p) % 60);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 毫秒格式化为 分:秒 */
    public static String formatTime(int time) {
        // Time is in milliseconds and minutes are not wrapped into hours, e.g. 125000 gives
        // "02:05" and 3725000 gives "62:05".
        long minute = time / 1000 / 60;
        long second = (time / 1000) % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    public static void queryAudios(Activity activity, String dirPath, final MediaLoadCallback callback) {
        // Without an activity or a callback, nothing is queried and no callback fires.
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            final ArrayList<MediaModel> audios = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] columns = new String[]{
                    MediaStore.Audio.AudioColumns.DATA,
                    MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.Audio.AudioColumns.MIME_TYPE
            };
            // An empty selection with no arguments returns every audio row; filtering by folder is
            // done in Java below.
            Cursor cursor = activity.getContentResolver().query(uri, columns, "",
                    new String[]{}, MediaStore.Audio.Media.DATE_MODIFIED + " desc");
            // If the resolver returns no cursor, the thread just ends and the callback is never
            // called.
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                File file = new File(path);
                // Keeps only files that still exist and whose parent's absolute path equals
                // dirPath exactly, so dirPath must have the form getAbsolutePath returns to match
                // anything.
                if (!file.exists() || file.getParentFile() == null || !file.getParentFile().getAbsolutePath().equals(dirPath)) {
                    continue;
                }
                MediaModel model = new MediaModel();
                model.setPath(path);
                model.setName(file.getName());
                model.setSizeV(FileUtils.getFileSize(file));
                model.setSize(FileUtils.getFormattedFileSize(file));
                // MediaStore stores duration in milliseconds; the value is put on the model as is.
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
                model.setDuration(duration);
                model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                model.setFlag(1);
                audios.add(model);
            }
            cursor.close();
            // The list is built off the main thread and delivered on it, so the callback can touch
            // views.
            activity.runOnUiThread(() -> callback.onLoaded(audios));
        }).start();
    }

    public static void queryVideos(Activity activity, final MediaLoadCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            final ArrayList<MediaModel> images = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] columns = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
            };
            Cursor cursor = activity.getContentResolver().query(uri, columns, "",
                    new String[]{}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                // There is no folder filter here: every existing video on external storage is
                // returned, except those the size and duration check drops.
                if (!file.exists()) {
                    continue;
                }
                // getFileSize yields 0 on a read error, so such files are also skipped by the next
                // check.
                long size = FileUtils.getFileSize(file);
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                // 过滤时长或大小为零的
                if (size <= 0 || duration <= 0) {
                    continue;
                }
                MediaModel model = new MediaModel();
                model.setPath(path);
                model.setName(file.getName());
                model.setSizeV(size);
                model.setSize(FileUtils.getFormattedFileSize(file));
                model.setDuration(duration);
                model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                // Width and height are copied as MediaStore reports them, not read from the file.
                model.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                model.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                model.setFlag(2);
                images.add(model);
            }
            cursor.close();
            activity.runOnUiThread(() -> callback.onLoaded(images));
        }).start();
    }

    public static void queryVideosInFolder(Activity activity, String dirName, final MediaLoadCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            final ArrayList<MediaModel> images = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] columns = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT
            };
            Cursor cursor = activity.getContentResolver().query(uri, columns, "",
                    new String[]{}, MediaStore.Video.Media.DATE_MODIFIED + " desc");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File file = new File(path);
                // Matches the folder the same way queryAudios does, by exact equality of the
                // parent's absolute path with dirName; unlike queryVideos, zero-length or
                // zero-duration videos are kept.
                if (!file.exists() || file.getParentFile() == null || !file.getParentFile().getAbsolutePath().equals(dirName)) {
                    continue;
                }
                MediaModel model = new MediaModel();
                model.setPath(path);
                model.setName(file.getName());
                model.setSizeV(FileUtils.getFileSize(file));
                model.setSize(FileUtils.getFormattedFileSize(file));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                model.setDuration(duration);
                model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
                model.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                model.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                model.setFlag(2);
                images.add(model);
            }
            cursor.close();
            activity.runOnUiThread(() -> callback.onLoaded(images));
        }).start();
    }

    public static void scanFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // After the scanner indexes the file, its callback broadcasts
        // ACTION_MEDIA_SCANNER_SCAN_FILE with the resulting content URI.
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, (path, uri) -> {
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            localIntent.setData(uri);
            context.sendBroadcast(localIntent);
        });
    }

    /**
     * Receives the finished list on the UI thread; an empty list means the query ran but nothing
     * matched.
     */
    public interface MediaLoadCallback {
        void onLoaded(ArrayList<MediaModel> data);
    }
}
