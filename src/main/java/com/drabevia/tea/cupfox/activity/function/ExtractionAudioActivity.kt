/*
 * Plays the chosen video in a loop and, on save, writes its audio track as an MP3 into the app's
 * music folder. start puts the "videoPath" and "title" extras that checkVideoPath and initTopBar
 * read. doProcess pauses playback, shows the progress dialog and hands EpEditor.demuxer the save
 * callback, which publishes the file and closes the screen. onPause and onResume keep the playback
 * position while the screen is away.
 */
package com.drabevia.tea.cupfox.activity.function

import VideoHandle.EpEditor
import android.content.Context
import android.widget.VideoView
import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.util.FileUtils
import org.jetbrains.anko.startActivity

class ExtractionAudioActivity : BaseMediaActivity() {

    companion object {
        fun start(context: Context, path: String, title: String) {
            context.startActivity<ExtractionAudioActivity>("videoPath" to path, "title" to title)
        }
    }

    /**
     * Updated only when the screen pauses during playback and 0 until then, so the first resume
     * starts from the beginning.
     */
    private var savedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_extraction_audio
    }

    override fun initData() {
        initTopBar(findViewById(R.id.topbar))

        if (!checkVideoPath()) return

        playVideo(findViewById(R.id.video_view), videoPath)
    }

    override fun doProcess() {
        val videoView = findViewById<VideoView>(R.id.video_view)
        if (videoView.isPlaying) {
            videoView.pause()
        }
        showProgress()
        // 文件路径
        val outPath = App.getInstance().musicDirPath + "/audio_" + FileUtils.createTimeName() + ".mp3"
        // 提取音轨为 MP3
        EpEditor.demuxer(videoPath, outPath, EpEditor.Format.MP3, createSaveCallback(outPath))
    }

    override fun onPause() {
        val videoView = findViewById<VideoView>(R.id.video_view)
        if (videoView.isPlaying) {
            savedPosition = videoView.currentPosition
            videoView.pause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val videoView = findViewById<VideoView>(R.id.video_view)
        if (!videoView.isPlaying) {
            videoView.seekTo(savedPosition)
            videoView.start()
        }
    }
}
