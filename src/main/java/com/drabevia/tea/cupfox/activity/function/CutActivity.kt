/*
 * Plays the chosen video in a VideoView and saves the span picked on a slice seek bar as a new
 * file. The first prepared callback sets the bar to the full duration. Each handle move refreshes
 * the time labels and stores start and end in whole seconds. doProcess clips that span with
 * EpEditor. The pause and resume hooks keep the playback position.
 */
package com.drabevia.tea.cupfox.activity.function

import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.util.FileUtils
import com.drabevia.tea.cupfox.util.MediaUtils
import com.drabevia.tea.cupfox.view.VideoSliceSeekBar
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import kotlinx.android.synthetic.main.activity_fun_cut.*

class CutActivity : BaseMediaActivity() {

    // Millisecond position taken in onPause and used for the seek whenever playback restarts.
    private var savedPosition = 0

    // The prepared listener can run more than once, so this flag limits the seek bar setup to its
    // first run and keeps a later run from resetting the chosen range.
    private var prepared = false
    // Whole seconds, written only by the seek bar listener.
    private var startSec = 0
    private var endSec = 0

    private fun setupVideoView() {
        video_view.setOnPreparedListener {
            if (!video_view.isPlaying) {
                video_view.seekTo(savedPosition)
                video_view.start()
            }

            if (prepared) return@setOnPreparedListener
            // 初始化裁剪UI
            video_seek_bar.setSeekBarChangeListener(object : VideoSliceSeekBar.SeekBarChangeListener {
                override fun SeekBarValueChanged(startValue: Int, endValue: Int) {
                    tv_time1.text = MediaUtils.formatTime(startValue)
                    tv_time2.text = MediaUtils.formatTime(endValue)
                    // Integer division truncates: handles at 3500 ms and 10200 ms give startSec 3
                    // and endSec 10.
                    startSec = startValue / 1000
                    endSec = endValue / 1000
                    tv_video_cutter_time.text = MediaUtils.formatDuration("裁剪时长：", endSec, startSec)
                }
            })
            // The bar range is the player's duration in milliseconds, matching the units the
            // listener divides by 1000. Both handles start at the ends, and a minimum gap of 0
            // lets them meet.
            video_seek_bar.setMaxValue(it.duration)
            video_seek_bar.setLeftProgress(0)
            video_seek_bar.setRightProgress(it.duration)
            video_seek_bar.setProgressMinDiff(0)

            prepared = true
        }
        playVideo(video_view, videoPath)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_cut
    }

    override fun initData() {
        initTopBar(topbar)

        if (!checkVideoPath()) return

        // 初始化
        setupVideoView()
    }

    override fun doProcess() {
        showProgress()
        // 文件路径
        val app = App.getInstance()
        val moviesDir = app.getMoviesDirPath()
        val timeName = FileUtils.createTimeName()
        // The output keeps the source extension: "/x/clip.mp4" yields ".mp4" after the time-based
        // name.
        val outPath = moviesDir + "/video_" + timeName + videoPath.substring(videoPath.lastIndexOf("."))

        // 指令
        val task = EpVideo(videoPath)
        // The second argument is a length and not an end point, so with the 3 and 10 example the
        // clip runs for 7 seconds from second 3.
        task.clip(startSec, endSec - startSec)

        // 执行指令
        EpEditor.exec(task, EpEditor.OutputOption(outPath), createSaveCallback(outPath))
    }

    override fun onPause() {
        if (video_view.isPlaying) {
            savedPosition = video_view.currentPosition
            video_view.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (!video_view.isPlaying) {
            video_view.seekTo(savedPosition)
            video_view.start()
        }
    }
}
