// Stand-in for PictureSelector 2.x's selection options (not served): a(listener) opens PictureSelectorActivity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.d1.a;
import com.luck.picture.lib.h1.j_2;

public final class k0 {
    private final Activity activity;
    private final int mime;
    private boolean gif;
    private int mode = 2;
    private int theme;
    private int max = 9;
    private a engine;

    k0(Activity activity, int mime) {
        this.activity = activity;
        this.mime = mime;
    }

    /** Camera cell: the callers pass false, and this picker has none. */
    public k0 d(boolean camera) {
        return this;
    }

    public k0 c(boolean gif) {
        this.gif = gif;
        return this;
    }

    /** 1 single, 2 multiple. */
    public k0 f(int mode) {
        this.mode = mode;
        return this;
    }

    public k0 g(int theme) {
        this.theme = theme;
        return this;
    }

    public k0 e(int max) {
        this.max = max;
        return this;
    }

    public k0 b(a engine) {
        this.engine = engine;
        return this;
    }

    public void a(j_2<com.luck.picture.lib.e1.a> listener) {
        PictureSelectorActivity.engine = engine;
        PictureSelectorActivity.listener = listener;
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class)
                .putExtra("mime", mime).putExtra("gif", gif).putExtra("mode", mode)
                .putExtra("theme", theme).putExtra("max", max));
    }
}
