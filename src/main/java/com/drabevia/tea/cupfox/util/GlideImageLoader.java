package com.drabevia.tea.cupfox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.d_2;

import com.bumptech.glide.b;
import com.bumptech.glide.i_2;
import com.bumptech.glide.load.p.h.c;
import com.drabevia.tea.cupfox.R;
import com.luck.picture.lib.h1.e_2;
import com.luck.picture.lib.o1.h_2;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.luck.picture.lib.widget.longimage.f_2;

/**
 * A single shared instance, handed to the picture selector in PictureUtils.
 */
public class GlideImageLoader implements com.luck.picture.lib.d1.a {

    private static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    /**
     * Lazily created once; later calls return the same object.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void a(Context context, String url, ImageView imageView) {
        b.t(context)
                .t(url)
                .s0(imageView);
    }

    /**
     * Loaded as a bitmap, then exactly one of the two views is made visible: longImageView for
     * long images, imageView otherwise.
     */
    @Override
    public void b(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, e_2 listener) {
        i_2<Bitmap> bitmapItem = b.t(context).m();
        bitmapItem.v0(url);
        // The listener is optional, so each callback null-checks it.
        bitmapItem.p0(new com.bumptech.glide.q.j.e_2<Bitmap>(imageView) {
            @Override
            public void d(Drawable errorDrawable) {
                super.d(errorDrawable);
                if (listener != null) {
                    listener.b();
                }
            }

            @Override
            public void f(Drawable placeholder) {
                super.f(placeholder);
                if (listener != null) {
                    listener.a();
                }
            }

            @Override
            protected void r(Bitmap bitmap) {
                if (listener != null) {
                    listener.b();
                }
                // A null bitmap leaves both views' visibility unchanged.
                if (bitmap != null) {
                    // 长图用 longImageView 展示，否则用普通 imageView
                    boolean eqLongImg = h_2.r(bitmap.getWidth(), bitmap.getHeight());
                    longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                    // Zoom and quick scale are enabled before the bitmap is handed to the
                    // long-image view.
                    if (eqLongImg) {
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.D0(com.luck.picture.lib.widget.longimage.e_2.b(bitmap),
                                new f_2(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void c(Context context, String url, ImageView imageView) {
        i_2<c> asGifItem = b.t(context).o();
        asGifItem.v0(url);
        asGifItem.s0(imageView);
    }

    @Override
    public void d(Context context, String url, ImageView imageView) {
        // Thumbnails are requested at 200x200, with the placeholder drawable shown meanwhile.
        i_2<?> bitmapItem = b.t(context)
                .t(url)
                .S(200, 200)
                .e();
        bitmapItem.a(new com.bumptech.glide.q.f_2()
                .T(R.drawable.picture_image_placeholder))
                .s0(imageView);
    }

    @Override
    public void e(Context context, String url, ImageView imageView) {
        i_2<Bitmap> bitmapItem = b.t(context).m();
        bitmapItem.v0(url);
        // Same idea at 180x180. The bitmap is wrapped in a drawable and set by hand instead of
        // being set straight on the view.
        bitmapItem.S(180, 180)
                .e()
                .a0(0.5f)
                .a(new com.bumptech.glide.q.f_2()
                        .T(R.drawable.picture_image_placeholder))
                .p0(new com.bumptech.glide.q.j.b(imageView) {
                    @Override
                    protected void r(Bitmap bitmap) {
                        androidx.core.graphics.drawable.c ddIconImg = d_2.a(context.getResources(), bitmap);
                        ddIconImg.e(8);
                        imageView.setImageDrawable(ddIconImg);
                    }
                });
    }
}
