/*
 * Trims a video to a chosen time range and crops it to a chosen rectangle, writing the result as a
 * new file. When the player is prepared, the listener in setupPlayer reads the video size, fits
 * the crop view to the video's aspect, and wires the range seek bar that sets startTime and
 * endTime. doProcess then turns the crop window's edges into video pixels and hands a
 * clip-and-crop task to EpEditor. onPause and onResume share savedPosition so playback resumes
 * where it stopped.
 */
package com.drabevia.tea.cupfox.activity.function

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.ViewIds
import com.drabevia.tea.cupfox.util.FileUtils
import com.drabevia.tea.cupfox.util.MediaUtils
import com.drabevia.tea.cupfox.view.VideoSliceSeekBar
import com.edmodo.cropper.CropImageView
import com.edmodo.cropper.adapter.AspectRatioAdapter
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import VideoHandle.EpEditor
import VideoHandle.EpVideo

class CcActivity : BaseMediaActivity() {
    override fun getLayoutId(): Int
        = R.layout.activity_fun_cc

    /**
     * Playback position in milliseconds, stored by onPause and restored by onResume and by the
     * prepared listener.
     */
    private var savedPosition = 0
    private var videoWidth = 0
    private var videoHeight = 0
    private var cropWidth = 0f
    private var cropHeight = 0f
    private var cropLeft = 0f
    private var cropTop = 0f
    /**
     * Set once the first prepare has sized the crop view and set up the seek bar, so later
     * prepares only resume playback.
     */
    private var prepared = false
    /**
     * Whole seconds taken from the seek bar; only the seek bar listener assigns startTime and
     * endTime.
     */
    private var startTime = 0
    private var endTime = 0

    override fun initData() {
        initTopBar(findViewById<QMUITopBarLayout>(ViewIds.topbar))
        if (checkVideoPath()) {
            setupPlayer()
        }
    }

    override fun doProcess() {
        showProgress()

        val cropView: CropImageView = findViewById(ViewIds.crop_view)
        // Edge coordinates are in crop view pixels and are scaled by video size over view size.
        // For example, a view 540 wide over a 1080-wide video maps a left edge of 100 to 200.
        cropLeft = com.edmodo.cropper.cropwindow.edge.Edge.LEFT.getCoordinate() * videoWidth / cropView.width
        cropTop = com.edmodo.cropper.cropwindow.edge.Edge.TOP.getCoordinate() * videoHeight / cropView.height
        cropWidth =
            com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.getCoordinate() * videoWidth / cropView.width - cropLeft
        cropHeight =
            com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.getCoordinate() * videoHeight / cropView.height - cropTop

        val moviesDir = App.getInstance().getMoviesDirPath()
        val timeName = FileUtils.createTimeName()
        // The suffix keeps the dot, so "clip.mp4" gives ".mp4" and the output keeps the source
        // extension.
        val suffixIndex = videoPath.lastIndexOf(".")
        val suffix = videoPath.substring(suffixIndex)
        val outputPath = "$moviesDir/video_$timeName$suffix"

        val trimStartTime = startTime
        // clip takes a start and a length, so the length is the range end minus its start. A range
        // of 12 to 30 seconds gives clip(12, 18).
        val trimDuration = endTime - trimStartTime
        val task = EpVideo(videoPath)
        task.clip(trimStartTime, trimDuration)
        task.crop(cropWidth, cropHeight, cropLeft, cropTop)
        EpEditor.exec(task, EpEditor.OutputOption(outputPath), createSaveCallback(outputPath))
    }

    /**
     * Stores the position only while playing, so a second pause cannot overwrite it with a stale
     * value.
     */
    override fun onPause() {
        if (findViewById<VideoView>(ViewIds.video_view).isPlaying) {
            savedPosition = findViewById<VideoView>(ViewIds.video_view).currentPosition
            findViewById<VideoView>(ViewIds.video_view).pause()
        }
        super.onPause()
    }

    /**
     * Seeks to the stored position and restarts whenever the view is not already playing.
     */
    override fun onResume() {
        super.onResume()

        if (!findViewById<VideoView>(ViewIds.video_view).isPlaying) {
            findViewById<VideoView>(ViewIds.video_view).seekTo(savedPosition)
            findViewById<VideoView>(ViewIds.video_view).start()
        }
    }

    private fun setupPlayer() {
        //设置MediaPlayer
        findViewById<VideoView>(ViewIds.video_view).setOnPreparedListener { mp ->
            if (!findViewById<VideoView>(ViewIds.video_view).isPlaying) {
                findViewById<VideoView>(ViewIds.video_view).seekTo(savedPosition)
                findViewById<VideoView>(ViewIds.video_view).start()
            }
            // The player can prepare more than once, for example after resuming. Sizing and seek
            // bar setup run only the first time, but the seek and start above run every time.
            if (prepared) {
                return@setOnPreparedListener
            }

            videoWidth = mp.videoWidth
            videoHeight = mp.videoHeight

            val cropView: CropImageView =
                findViewById(ViewIds.crop_view)
            val containerParams: ViewGroup.LayoutParams =
                cropView.getLayoutParams()
            // Shrinks the crop view to the video's aspect inside its current bounds. For example,
            // a 1920x1080 video in a 1080x1080 view gives a ratio of 1.78, which is greater than
            // 1, so the view becomes 1080x607.
            val videoRatio = videoWidth
                .toFloat() / videoHeight
            val containerRatio =
                cropView.width.toFloat() / cropView.height
            if (videoRatio > containerRatio) {
                containerParams.width = cropView.width
                containerParams.height =
                    (cropView.width / videoRatio).toInt()
            } else {
                containerParams.width = (videoRatio * cropView.height).toInt()
                containerParams.height = cropView.height
            }
            cropView.layoutParams = containerParams
            // A blank ARGB_8888 bitmap of the fitted size gives the crop view an image whose
            // bounds match the video area.
            val resetBitmap: Bitmap = Bitmap.createBitmap(containerParams.width, containerParams.height, Bitmap.Config.ARGB_8888)
            cropView.setImageBitmap(resetBitmap)

            val seekBar: VideoSliceSeekBar = findViewById(ViewIds.video_seek_bar)
            seekBar.setSeekBarChangeListener { minValue: Int, maxValue: Int ->
                findViewById<TextView>(ViewIds.tv_time1).text = MediaUtils.formatTime(minValue)
                findViewById<TextView>(ViewIds.tv_time2).text = MediaUtils.formatTime(maxValue)
                // The seek bar values are in milliseconds because its maximum is mp.duration.
                // Integer division truncates, so 12500 becomes 12.
                startTime = minValue / 1000
                endTime = maxValue / 1000
                findViewById<TextView>(ViewIds.tv_video_cutter_time).text =
                    MediaUtils.formatDuration("裁剪时长：", endTime, startTime)
            }
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setMaxValue(mp.duration)
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setLeftProgress(0)
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setRightProgress(mp.duration)
            findViewById<VideoSliceSeekBar>(ViewIds.video_seek_bar).setProgressMinDiff(0)
            prepared = true
        }

        //播放视频
        playVideo(findViewById(ViewIds.video_view), videoPath)

        //初始化裁剪比例
        findViewById<RecyclerView>(ViewIds.recycler_crop).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = AspectRatioAdapter()
        adapter.setSelectedColor(ContextCompat.getColor(this, R.color.colorPrimary))
        // Choosing a fixed ratio locks the crop window to X:Y. A free entry only clears the lock
        // and leaves the previous ratio values in place.
        adapter.setListener { mRatio: com.edmodo.cropper.model.AspectRatio ->
            findViewById<CropImageView>(ViewIds.crop_view).setFixedAspectRatio(mRatio.isFixed())
            if (mRatio.isFixed()) {
                findViewById<CropImageView>(ViewIds.crop_view).setAspectRatio(mRatio.getRatioX(), mRatio.getRatioY())
            }
        }
        findViewById<RecyclerView>(ViewIds.recycler_crop).adapter = adapter
    }
}
