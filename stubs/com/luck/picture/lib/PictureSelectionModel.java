// Stand-in for PictureSelector 2.x's selection options (not served): forResult(listener) opens PictureSelectorActivity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

public final class PictureSelectionModel {
    private final Activity activity;
    private final int mime;
    private boolean gif;
    private int mode = 2;
    private int theme;
    private int max = 9;
    private ImageEngine engine;

    PictureSelectionModel(Activity activity, int mime) {
        this.activity = activity;
        this.mime = mime;
    }

    /** Camera cell: the callers pass false, and this picker has none. */
    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /** 1 single, 2 multiple. */
    public PictureSelectionModel selectionMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PictureSelectionModel theme(int theme) {
        this.theme = theme;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        this.max = max;
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        this.engine = engine;
        return this;
    }

    /**
     * Each call starts the picker here, handing the engine and listener over through static fields
     * and the options as intent extras; PictureSelector 2.x instead ignores a second call made
     * within a short time of the first.
     */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        PictureSelectorActivity.engine = engine;
        PictureSelectorActivity.listener = listener;
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class)
                .putExtra("mime", mime).putExtra("gif", gif).putExtra("mode", mode)
                .putExtra("theme", theme).putExtra("max", max));
    }
}
