/*
 * Previews the video in a VideoView and lets the user pick a speed on a RangeSeekBar whose middle
 * position means unchanged; saving maps the slider position to a timestamp multiplier and has
 * EpEditor write a copy. The slider is read only when saving, and savedPosition carries playback
 * across pause and resume.
 */
package com.drabevia.tea.cupfox.activity.function

import VideoHandle.EpEditor
import android.widget.Toast
import android.widget.VideoView
import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.util.FileUtils
import com.jaygoo.widget.RangeSeekBar

class SlowFastActivity : BaseMediaActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_slow_fast
    }

    private var savedPosition: Int = 0

    override fun initData() {
        initTopBar(findViewById(R.id.topbar))

        if (checkVideoPath()) {
            initVideoAndSeekBar()
        }
    }

    private fun initVideoAndSeekBar() {
        playVideo(findViewById(R.id.video_view), videoPath)
        // 50 is the neutral position that doProcess treats as unchanged.
        findViewById<RangeSeekBar>(R.id.range_seek_bar).setProgress(50f)
    }

    override fun doProcess() {
        // Adding 0.5 before truncating rounds to the nearest whole number, e.g. a progress of
        // 16.67 becomes 17 and 83.33 becomes 83, which are keys the mapping below tests.
        val progress =
            (findViewById<RangeSeekBar>(R.id.range_seek_bar).leftSeekBar.progress + 0.5).toInt()
        println("doSave: progress=$progress")

        if (progress == 50) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }

        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).pause()
        }

        showProgress()
        val dir = App.getInstance().moviesDirPath
        val name = FileUtils.createTimeName()
        val suffix = videoPath.substring(videoPath.lastIndexOf("."))
        val path = "$dir/video_$name$suffix"

        // Slider step to timestamp multiplier: below 1 plays faster, above 1 slower
        val setpts: Float = when (progress) {
            0 -> {
                0.25f
            }
            17 -> {
                0.3334f
            }
            33 -> {
                0.5f
            }
            67 -> {
                2f
            }
            83 -> {
                3f
            }
            else -> {
                4f
            }
        }

        println("doSave: setpts=$setpts")

        EpEditor.changePTS(
            videoPath,
            path, setpts, EpEditor.PTS.ALL, createSaveCallback(path)
        )
    }

    override fun onPause() {
        // The position saved here is restored in onResume.
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            savedPosition = findViewById<VideoView>(R.id.video_view).currentPosition
            findViewById<VideoView>(R.id.video_view).pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Also runs on first display, starting from 0 before any pause.
        if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).seekTo(savedPosition)
            findViewById<VideoView>(R.id.video_view).start()
        }
    }
}
