// Stand-in for PictureSelector 2.x's long-image source (not served): b(bitmap) wraps a bitmap.
package com.luck.picture.lib.widget.longimage;

import android.graphics.Bitmap;

public final class e_2 {
    final Bitmap bitmap;

    private e_2(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static e_2 b(Bitmap bitmap) {
        return new e_2(bitmap);
    }
}
