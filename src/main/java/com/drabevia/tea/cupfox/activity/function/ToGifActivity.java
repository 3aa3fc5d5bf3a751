/*
 * Cuts a chosen range of a video into a GIF. setupVideoPlayer plays the video and, once the player
 * is prepared, sizes a two-thumb seek bar to the video's length. Moving the thumbs updates the
 * time labels and the cut bounds, stored in whole seconds. doProcess pauses playback and runs an
 * EpEditor command over that range, writing the GIF into the app's pictures folder. onPause and
 * onResume save and restore the playback position.
 */
package com.drabevia.tea.cupfox.activity.function;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabevia.tea.cupfox.App;
import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.util.FileUtils;
import com.drabevia.tea.cupfox.util.MediaUtils;
import com.drabevia.tea.cupfox.view.VideoSliceSeekBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.EpEditor;

import java.util.HashMap;

public final class ToGifActivity extends BaseMediaActivity {
   /**
    * Playback position in milliseconds, saved in onPause and sought to in onResume; it is 0 until
    * the first pause.
    */
   private int resumePosition;
   /**
    * End of the cut in whole seconds. It stays 0 until the seek bar first reports a change.
    */
   private int cutEnd;
   /**
    * Start of the cut in whole seconds, truncated from the left thumb's millisecond value.
    */
   private int cutStart;
   private HashMap viewCache;

   /**
    * The prepared listener is attached before playVideo, so it is in place when the player reports
    * the duration the seek bar needs.
    */
   private final void setupVideoPlayer() {
      ((VideoView) this.getCachedView(ViewIds.video_view)).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         @Override
         public final void onPrepared(MediaPlayer it) {
            ((VideoSliceSeekBar) ToGifActivity.this.getCachedView(ViewIds.video_seek_bar)).setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
               @Override
               public final void SeekBarValueChanged(int leftThumb, int rightThumb) {
                  TextView textView = (TextView) ToGifActivity.this.getCachedView(ViewIds.tv_time1);
                  textView.setText(MediaUtils.formatTime(leftThumb));
                  textView = (TextView) ToGifActivity.this.getCachedView(ViewIds.tv_time2);
                  textView.setText(MediaUtils.formatTime(rightThumb));
                  // Integer division truncates milliseconds to seconds. For example, thumbs at
                  // 2500 and 7900 ms give a start of 2 and an end of 7, so the command's -t
                  // becomes 5.
                  ToGifActivity.setCutStart(ToGifActivity.this, leftThumb / 1000);
                  ToGifActivity.setCutEnd(ToGifActivity.this, rightThumb / 1000);
                  textView = (TextView) ToGifActivity.this.getCachedView(ViewIds.tv_video_cutter_time);
                  textView.setText(MediaUtils.formatDuration("裁剪时长：", ToGifActivity.getCutEnd(ToGifActivity.this), ToGifActivity.getCutStart(ToGifActivity.this)));
               }
            });
            VideoSliceSeekBar seekBar = (VideoSliceSeekBar) ToGifActivity.this.getCachedView(ViewIds.video_seek_bar);
            // The bar works in milliseconds, matching MediaPlayer.getDuration, and both thumbs
            // start at the ends so the whole video is selected.
            seekBar.setMaxValue(it.getDuration());
            seekBar = (VideoSliceSeekBar) ToGifActivity.this.getCachedView(ViewIds.video_seek_bar);
            seekBar.setLeftProgress(0);
            seekBar = (VideoSliceSeekBar) ToGifActivity.this.getCachedView(ViewIds.video_seek_bar);
            seekBar.setRightProgress(it.getDuration());
            ((VideoSliceSeekBar) ToGifActivity.this.getCachedView(ViewIds.video_seek_bar)).setProgressMinDiff(0);
         }
      });
      this.playVideo((VideoView) this.getCachedView(ViewIds.video_view), this.videoPath);
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_fun_to_gif;
   }

   @Override
   protected void initData() {
      this.initTopBar((QMUITopBarLayout) this.getCachedView(ViewIds.topbar));
      if (this.checkVideoPath()) {
         this.setupVideoPlayer();
      }

   }

   @Override
   protected void doProcess() {
      VideoView videoView = (VideoView) this.getCachedView(ViewIds.video_view);
      // Playback is paused first so the preview does not keep running while the conversion is in
      // progress.
      if (videoView.isPlaying()) {
         ((VideoView) this.getCachedView(ViewIds.video_view)).pause();
      }

      this.showProgress();
      App app = App.getInstance();
      String outputGif = app.getPicturesDirPath() + "/img_" + FileUtils.createTimeName() + ".gif";
      // -ss placed before -i seeks the input to cutStart, and -t limits the output to cutEnd minus
      // cutStart seconds. The GIF is written at 10 frames per second, 2000k bitrate and 320 pixels
      // wide, with the height scaled to keep the aspect ratio. The preview callback receives the
      // output path.
      EpEditor.execCmd("-ss " + this.cutStart + " -i " + this.videoPath + " -t " + (this.cutEnd - this.cutStart) + " -f gif -b 2000k -r 10 -vf scale=320:-1 " + outputGif, 0L, this.createPreviewCallback(outputGif));
   }

   @Override
   protected void onPause() {
      VideoView videoView = (VideoView) this.getCachedView(ViewIds.video_view);
      // The position is saved only while playing, so pausing an already paused video keeps the
      // earlier value.
      if (videoView.isPlaying()) {
         videoView = (VideoView) this.getCachedView(ViewIds.video_view);
         this.resumePosition = videoView.getCurrentPosition();
         ((VideoView) this.getCachedView(ViewIds.video_view)).pause();
      }

      super.onPause();
   }

   @Override
   protected void onResume() {
      super.onResume();
      VideoView videoView = (VideoView) this.getCachedView(ViewIds.video_view);
      // Seeks back to the saved position and restarts playback whenever the view is not playing.
      // This includes the first resume, where the position is 0.
      if (!videoView.isPlaying()) {
         ((VideoView) this.getCachedView(ViewIds.video_view)).seekTo(this.resumePosition);
         ((VideoView) this.getCachedView(ViewIds.video_view)).start();
      }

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

   /**
    * Static accessors used by the seek bar listener to read and write the private cut bounds.
    */
   public static final int getCutEnd(ToGifActivity activity) {
      return activity.cutEnd;
   }

   public static final int getCutStart(ToGifActivity activity) {
      return activity.cutStart;
   }

   public static final void setCutEnd(ToGifActivity activity, int cutEnd) {
      activity.cutEnd = cutEnd;
   }

   public static final void setCutStart(ToGifActivity activity, int cutStart) {
      activity.cutStart = cutStart;
   }
}
