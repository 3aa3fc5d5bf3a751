/*
 * Previews the chosen video and lets the user mute it, then saves a copy without sound. The mute
 * button's selected state is the one flag both the preview and doProcess read: the click handler
 * flips it and sets the MediaPlayer volume, and doProcess will not export unless it is set. The
 * MediaPlayer is only known once the VideoView reports it prepared, and savedPosition carries the
 * playback position across pause and resume.
 */
package com.drabevia.tea.cupfox.activity.function

import VideoHandle.EpEditor
import android.media.MediaPlayer
import android.widget.Toast
import android.widget.VideoView
import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.util.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class MuteActivity : BaseMediaActivity() {

    /**
     * Stays null until the first prepare, so a mute click before then only flips the icon and the
     * selected state.
     */
    private var player: MediaPlayer? = null
    private var savedPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_mute
    }

    override fun initData() {
        initTopBar(findViewById(R.id.topbar))

        if (checkVideoPath()) {
            initListeners()
        }
    }

    private fun initListeners() {
        // Also runs when the view prepares again, resuming from savedPosition, which is 0 on first
        // play.
        findViewById<VideoView>(R.id.video_view).setOnPreparedListener { mp ->
            if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
                findViewById<VideoView>(R.id.video_view).seekTo(savedPosition)
                findViewById<VideoView>(R.id.video_view).start()
            }
            player = mp
        }
        playVideo(findViewById(R.id.video_view), videoPath)

        findViewById<QMUIAlphaImageButton>(R.id.ib_mute)
            .setOnClickListener {

                findViewById<QMUIAlphaImageButton>(R.id.ib_mute).let {
                    it.isSelected = !it.isSelected

                    if (it.isSelected) {
                        findViewById<QMUIAlphaImageButton>(R.id.ib_mute).setImageResource(R.mipmap.ic_mute_c)
                        player?.setVolume(0f, 0f)
                    } else {
                        findViewById<QMUIAlphaImageButton>(R.id.ib_mute).setImageResource(R.mipmap.ic_mute)
                        player?.setVolume(1f, 1f)
                    }
                }
            }
    }

    override fun doProcess() {
        if (!findViewById<QMUIAlphaImageButton>(R.id.ib_mute).isSelected) {
            Toast.makeText(this, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }

        showProgress()
        val dir = App.getInstance().moviesDirPath
        val name = FileUtils.createTimeName()
        // Keeps the source extension, e.g. "/sdcard/a/clip.mp4" gives ".mp4", so the output is
        // "<moviesDirPath>/video_<time name>.mp4".
        val suffix = videoPath.substring(videoPath.lastIndexOf("."))
        val path = "$dir/video_$name$suffix"

        // Copy the video stream and drop the audio track
        EpEditor.demuxer(
            videoPath, path,
            EpEditor.Format.MP4, createSaveCallback(path)
        )
    }

    override fun onPause() {
        if (findViewById<VideoView>(R.id.video_view).isPlaying) {
            // Read before pausing so that onResume and the prepared listener can seek back here.
            savedPosition = findViewById<VideoView>(R.id.video_view).currentPosition
            findViewById<VideoView>(R.id.video_view).pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        if (!findViewById<VideoView>(R.id.video_view).isPlaying) {
            findViewById<VideoView>(R.id.video_view).seekTo(savedPosition)
            findViewById<VideoView>(R.id.video_view).start()
        }
    }
}
