/*
 * Shows one image in a zoomable PhotoView, loaded by Glide from the path held in imagePath. The
 * image loads only when checkImagePath passes, and there is no processing step. Callers open the
 * screen through start, which passes the path as the "imagePath" extra.
 */
package com.drabevia.tea.cupfox.activity.function;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.luck.picture.lib.photoview.PhotoView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class PreviewPicActivity extends BaseMediaActivity {
   private HashMap viewCache;
   /**
    * Single shared launcher; its constructor is private, so this instance is the only one.
    */
   public static final PreviewPicActivity.PreviewPicLauncher launcher = new PreviewPicActivity.PreviewPicLauncher();

   @Override
   protected int getLayoutId() {
      return R.layout.activity_fun_preview_pic;
   }

   @Override
   protected void initData() {
      ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            PreviewPicActivity.this.finish();
         }
      });
      // Glide is called only when checkImagePath accepts the path; otherwise the PhotoView stays
      // empty.
      if (this.checkImagePath()) {
         Glide.with(this).load(this.imagePath).into((PhotoView) this.getCachedView(ViewIds.photo_view));
      }

   }

   @Override
   protected void doProcess() {
   }

   // Looks views up once and keeps them by id.
   public View getCachedView(int id) {
      // A null result from findViewById is cached but looked up again on each call, since get
      // returns null for it.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   public static final void start(Context context, String imagePath) {
      launcher.launch(context, imagePath);
   }

   public static final class PreviewPicLauncher {
      private PreviewPicLauncher() {
      }

      /**
       * The extra key "imagePath" is the name the receiving activity's imagePath is expected to
       * come from, so the two must stay in step.
       */
      public final void launch(Context context, String imagePath) {
         AnkoInternals.internalStartActivity(context, PreviewPicActivity.class, new Pair[]{TuplesKt.to("imagePath", imagePath)});
      }
   }
}
