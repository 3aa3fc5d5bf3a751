/*
 * Reverses the video track, the audio track or both of the given file and saves the result. The
 * start helper opens the screen with the path and title as extras. initData plays the file.
 * doProcess refuses to run when neither box is checked, then builds an output path in the movies
 * directory and chooses one of three command strings from the checkboxes. The pause and resume
 * hooks keep the playback position.
 */
package com.drabevia.tea.cupfox.activity.function

import Jni.VideoUtils
import android.content.Context
import android.widget.Toast
import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.util.FileUtils
import VideoHandle.EpEditor
import kotlinx.android.synthetic.main.activity_fun_inverted.*
import org.jetbrains.anko.startActivity

class InvertedActivity : BaseMediaActivity() {

    companion object {
        fun start(context: Context, path: String, title: String)
        {
            // Anko turns each pair into an intent extra.
            context.startActivity<InvertedActivity>("videoPath" to  path, "title" to title)
        }
    }

    private var savedPosition = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_inverted
    }

    override fun initData() {
        initTopBar(topbar)

        if (!checkVideoPath()) return

        // 初始化
        playVideo(video_view, videoPath)
    }

    override fun doProcess() {
        // With both boxes unchecked there is nothing to reverse, so a toast is shown and no output
        // is made.
        if (!cb_inverted_audio.isChecked && !cb_inverted_video.isChecked) {
            Toast.makeText(this@InvertedActivity, "至少有一个视频或音频倒放！", Toast.LENGTH_SHORT).show()
            return
        } else {
            if (video_view.isPlaying) {
                video_view.pause()
            }
            showProgress()
            // 文件路径
            val app = App.getInstance()
            val moviesDir = app.getMoviesDirPath()
            val timeName = FileUtils.createTimeName()
            val outPath = moviesDir + "/video_" + timeName + videoPath.substring(videoPath.lastIndexOf("."))
            // 指令
            var cmd = "-i $videoPath -vf reverse -af areverse -preset superfast $outPath"
            val videoEnabled = cb_inverted_video.isChecked
            val audioEnabled = cb_inverted_audio.isChecked
            if (videoEnabled && !audioEnabled) {
                // For video only, no audio filter is given, so the audio stays in its original
                // order.
                cmd = "-i $videoPath -vf reverse $outPath"
            }
            if (!videoEnabled && audioEnabled) {
                // For audio only, -map 0 keeps every input stream, the video is copied without
                // re-encoding and only the audio is reversed.
                cmd = "-i $videoPath -map 0 -c:v copy -af areverse $outPath"
            }
            val output = VideoUtils.getDuration(videoPath)
            // 执行指令
            EpEditor.execCmd(cmd, output, createSaveCallback(outPath))
        }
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
