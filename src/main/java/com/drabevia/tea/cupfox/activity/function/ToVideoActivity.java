/*
 * Turns a list of images into an MP4 that shows each image for one second. initData sets the top
 * bar and, if checkImagePaths accepts the list, calls requestProcess. doProcess copies the images
 * as numbered JPEG frames into the cache temp folder on a background thread. It then starts an
 * EpEditor x264 encode from the UI thread. Success and failure both delete the temp folder and
 * report on the empty view; success also scans the new file and offers a play button. Back is
 * blocked while the empty view is in its loading state.
 */
package com.drabevia.tea.cupfox.activity.function;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.drabevia.tea.cupfox.App;
import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.util.FileUtils;
import com.drabevia.tea.cupfox.util.MediaUtils;
import com.luck.picture.lib.PictureSelector;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class ToVideoActivity extends BaseMediaActivity {
   private HashMap viewCache;
   /**
    * Single shared launcher; its private constructor makes this the only instance.
    */
   public static final ToVideoActivity.ToVideoLauncher launcher = new ToVideoActivity.ToVideoLauncher();

   @Override
   protected int getLayoutId() {
      return R.layout.activity_fun_to_video;
   }

   @Override
   protected void initData() {
      ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).setTitle("图片转视频");
      ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            // Goes through handleBackPressed rather than finish, so the back button in the top bar
            // is also blocked during processing.
            ToVideoActivity.this.handleBackPressed();
         }
      });
      if (this.checkImagePaths()) {
         this.requestProcess();
      }

   }

   @Override
   protected void doProcess() {
      // The file copies run on a new thread, off the UI thread; only the encode call is posted
      // back to the UI thread.
      new Thread(new Runnable() {
         @Override
         public final void run() {
            // Copy the images as numbered frames for the image2 input pattern.
            int size = ToVideoActivity.this.imagePaths.size();
            for (int i = 0; i < size; i++) {
               // Pads the index to at least four digits: index 12 becomes 0012.jpg. This matches
               // the %04d input pattern in the encode command.
               String number = String.format("%04d", Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
               App app = App.getInstance();
               String path = app.getCacheTempPath() + "/" + number + ".jpg";
               System.out.println((Object) path);
               FileUtils.copyFile(ToVideoActivity.this.imagePaths.get(i), path);
            }

            App app = App.getInstance();
            final String outputVideo = app.getMoviesDirPath() + "/video_" + FileUtils.createName("") + ".mp4";
            // Posted only after the loop, so every frame is copied before the encode starts.
            ToVideoActivity.this.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  App app1 = App.getInstance();
                  // -r 1 before -i makes the image2 input run at one frame per second, so each
                  // image lasts one second. image2 reads 0000.jpg, 0001.jpg and so on in sequence,
                  // stopping at the first missing number.
                  EpEditor.execCmd("-r 1 -f image2 -i " + app1.getCacheTempPath() + "/%04d.jpg -vcodec libx264 " + outputVideo, 0L, new OnEditorListener() {
                     @Override
                     public void onProgress(float v) {
                     }

                     @Override
                     public void onFailure() {
                        App app2 = App.getInstance();
                        // The frames are deleted on failure too. Any frames left behind would
                        // continue the numbered sequence and be picked up by the next run's
                        // encode.
                        FileUtils.deleteDir(app2.getCacheTempPath());
                        // The view update is posted to the UI thread rather than done directly in
                        // the editor callback.
                        ToVideoActivity.this.runOnUiThread(new Runnable() {
                           @Override
                           public final void run() {
                              ((QMUIEmptyView) ToVideoActivity.this.getCachedView(ViewIds.empty_view)).show("图片转视频失败！", "请检查图片是否异常已处理过！");
                           }
                        });
                     }

                     @Override
                     public void onSuccess() {
                        App app2 = App.getInstance();
                        FileUtils.deleteDir(app2.getCacheTempPath());
                        ToVideoActivity.this.runOnUiThread(new Runnable() {
                           @Override
                           public final void run() {
                              // Scans the new file so it can show up in media queries such as the
                              // one on the works screen.
                              MediaUtils.scanFile(ToVideoActivity.getHostContext(ToVideoActivity.this), outputVideo);
                              ((QMUIEmptyView) ToVideoActivity.this.getCachedView(ViewIds.empty_view)).show(false, "图片转视频成功~", "视频已保存, 可在我的视频中查看", "播放视频", new View.OnClickListener() {
                                 @Override
                                 public final void onClick(View it) {
                                    // Opens the finished MP4 in PictureSelector's external video
                                    // player.
                                    PictureSelector.create(ToVideoActivity.getHostActivity(ToVideoActivity.this)).externalPictureVideo(outputVideo);
                                 }
                              });
                           }
                        });
                     }
                  });
               }
            });
         }
      }).start();
   }

   // Looks views up once and keeps them by id.
   public View getCachedView(int id) {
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

   @Override
   protected void handleBackPressed() {
      // While the empty view is in its loading state, back shows a toast and the screen stays
      // open. Otherwise the base class handles back.
      QMUIEmptyView emptyView = (QMUIEmptyView) this.getCachedView(ViewIds.empty_view);
      if (emptyView.isLoading()) {
         Toast.makeText(this, "正在处理中，请稍后...", Toast.LENGTH_SHORT).show();
      } else {
         super.handleBackPressed();
      }

   }

   /**
    * Static accessors that let the nested callback classes reach the inherited activity and
    * context fields.
    */
   public static final Activity getHostActivity(ToVideoActivity activity) {
      return activity.activity;
   }

   public static final Context getHostContext(ToVideoActivity activity) {
      return activity.context;
   }

   public static final class ToVideoLauncher {
      private ToVideoLauncher() {
      }

      public final void launch(Context context, ArrayList<String> imagePaths, String title) {
         // Passes the image list as "imagePaths" and the title as "title" extras.
         AnkoInternals.internalStartActivity(context, ToVideoActivity.class, new Pair[]{TuplesKt.to("imagePaths", imagePaths), TuplesKt.to("title", title)});
      }
   }
}
