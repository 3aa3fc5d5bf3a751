// Stand-in for PictureSelector 2.x's image engine (not served): a image, b long image, c gif,
// d grid thumbnail, e folder thumbnail.
package com.luck.picture.lib.d1;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.h1.e_2;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public interface a {
    void a(Context context, String url, ImageView imageView);

    void b(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, e_2 listener);

    void c(Context context, String url, ImageView imageView);

    void d(Context context, String url, ImageView imageView);

    void e(Context context, String url, ImageView imageView);
}
