/*
 * Implements the picture-selector library's image engine with Glide, and PictureUtils hands its
 * shared instance to each selector it opens. Plain, GIF, grid and folder thumbnails load straight
 * into ImageViews. The preview variant decodes a bitmap, reports loading start and end to the
 * library's callback, and picks between a normal ImageView and a zoomable long-image view by the
 * bitmap's shape.
 */
package com.drabevia.tea.cupfox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.drabevia.tea.cupfox.R;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

public class GlideImageLoader implements com.luck.picture.lib.engine.ImageEngine {

    private static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    /**
     * Double-checked creation: the lock is only taken while no instance exists, and the second
     * check keeps two racing threads from both constructing one.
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
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback listener) {
        // Loading as a bitmap rather than a drawable gives setResource the width and height needed
        // to tell long images from normal ones.
        RequestBuilder<Bitmap> bitmapItem = Glide.with(context).asBitmap();
        bitmapItem.load(url);
        bitmapItem.into(new com.bumptech.glide.request.target.ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (listener != null) {
                    listener.onHideLoading();
                }
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                // onShowLoading pairs with onHideLoading in both onLoadFailed and setResource, so
                // the callback's indicator is hidden on success and on failure.
                super.onLoadStarted(placeholder);
                if (listener != null) {
                    listener.onShowLoading();
                }
            }

            @Override
            protected void setResource(Bitmap bitmap) {
                if (listener != null) {
                    listener.onHideLoading();
                }
                if (bitmap != null) {
                    // 长图用 longImageView 展示，否则用普通 imageView
                    boolean eqLongImg = com.luck.picture.lib.tools.MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
                    // On every successful load exactly one of the two views is made visible and
                    // the other hidden.
                    longImageView.setVisibility(eqLongImg ? View.VISIBLE : View.GONE);
                    imageView.setVisibility(eqLongImg ? View.GONE : View.VISIBLE);
                    if (eqLongImg) {
                        // The long view gets quick scale, zoom and a 100 ms double-tap zoom, then
                        // receives the decoded bitmap directly instead of re-reading the file.
                        longImageView.setQuickScaleEnabled(true);
                        longImageView.setZoomEnabled(true);
                        longImageView.setDoubleTapZoomDuration(100);
                        longImageView.setMinimumScaleType(2);
                        longImageView.setDoubleTapZoomDpi(2);
                        longImageView.setImage(com.luck.picture.lib.widget.longimage.ImageSource.bitmap(bitmap),
                                new ImageViewState(0, new PointF(0, 0), 0));
                    } else {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        RequestBuilder<GifDrawable> asGifItem = Glide.with(context).asGif();
        asGifItem.load(url);
        asGifItem.into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells request a 200 by 200 decode, center-cropped to fill, with the library's
        // placeholder shown until it arrives.
        RequestBuilder<?> bitmapItem = Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop();
        bitmapItem.apply(new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        RequestBuilder<Bitmap> bitmapItem = Glide.with(context).asBitmap();
        bitmapItem.load(url);
        // Folder covers target 180 by 180, and sizeMultiplier 0.5 halves that, so the bitmap is
        // decoded at about 90 by 90 before the center crop.
        bitmapItem.override(180, 180)
                .centerCrop()
                .sizeMultiplier(0.5f)
                .apply(new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        // The bitmap is wrapped in a rounded drawable with an 8 pixel corner
                        // radius instead of being set directly.
                        androidx.core.graphics.drawable.RoundedBitmapDrawable ddIconImg = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                        ddIconImg.setCornerRadius(8);
                        imageView.setImageDrawable(ddIconImg);
                    }
                });
    }
}
