/*
 * Shows the video on a TextureView through its own MediaPlayer with a horizontal-flip preview, and
 * saves a mirrored copy. Once the surface exists, a player is created. Its prepared callback
 * squares the view and fits and flips the frame with a shared matrix, and playback loops on
 * completion. The toggle flips that same matrix and the mirrored flag. Saving runs only while the
 * flag is set. When the surface is destroyed, the player and surface are released, so the pause
 * and resume hooks do nothing until a new surface creates a fresh player that starts at zero.
 */
package com.drabevia.tea.cupfox.activity.function

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.util.FileUtils
import VideoHandle.EpEditor
import VideoHandle.EpVideo
import kotlinx.android.synthetic.main.activity_fun_mirror.*
import org.jetbrains.anko.startActivity

class MirrorActivity : BaseMediaActivity(), TextureView.SurfaceTextureListener {

    companion object {
        fun start(context: Context, path: String, title: String)
        {
            context.startActivity<MirrorActivity>("videoPath" to  path, "title" to title)
        }
    }

    /**
     * Side of the square view in pixels, set in applyMirrorTransform and used by the toggle as its
     * flip pivot.
     */
    private var viewSize = 0f
    /**
     * Shared by the layout transform and the toggle. The toggle post-multiplies a flip onto the
     * current matrix, so each click flips whatever is on screen.
     */
    private val transformMatrix = Matrix()
    /**
     * Starts true, so the first preview is already flipped and saving is allowed without a click.
     */
    private var mirrored = true
    private var surface: Surface? = null
    private var mediaPlayer: MediaPlayer? = null
    private var savedPosition = 0

    private fun setupTextureView() {
        texture_view.surfaceTextureListener = this

        iv_toggle_mirror.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary))
        iv_toggle_mirror.setOnClickListener {
            mirrored = !mirrored
            // Primary tint while mirrored, and -1 (opaque white as an ARGB int) otherwise.
            iv_toggle_mirror.setColorFilter(
                    if (mirrored) ContextCompat.getColor(this, R.color.colorPrimary)
                    else -1)
            // The pivot at half the side keeps the flipped image in the same place.
            transformMatrix.postScale(-1f, 1f, viewSize / 2, 0f)
            texture_view.setTransform(transformMatrix)
            texture_view.postInvalidate()
        }
    }

    // 设置镜像
    private fun applyMirrorTransform() {
        val textureViewWidth = texture_view.width
        val textureViewHeight = texture_view.height
        // For example, a 1080×1500 view gives viewSize 1080, and the view is resized to 1080×1080.
        viewSize = Math.min(textureViewWidth, textureViewHeight).toFloat()
        transformMatrix.reset()
        val lp = texture_view.layoutParams as FrameLayout.LayoutParams
        lp.width = viewSize.toInt()
        lp.height = viewSize.toInt()
        texture_view.layoutParams = lp

        // Only called from the prepared listener, so the player exists here.
        val videoWidth = mediaPlayer!!.videoWidth.toFloat()
        val videoHeight = mediaPlayer!!.videoHeight.toFloat()

        var scaleX = viewSize / videoWidth
        var scaleY = viewSize / videoHeight

        // TextureView stretches the frame to the view. The pre operations, applied to points
        // scale-first, undo that stretch back to the native video size and centre it. For
        // 1920×1080 video in a 1080 view, the frame becomes 1920×1080 centred.
        transformMatrix.preTranslate((viewSize - videoWidth) / 2, (viewSize - videoHeight) / 2)
        transformMatrix.preScale(videoWidth / viewSize, videoHeight / viewSize)

        // The smaller ratio fits the whole frame: in the example, min(0.5625, 1) gives a
        // 1080×607.5 letterboxed picture.
        val scale = if (scaleX < scaleY) scaleX else scaleY
        scaleX = scale
        scaleY = scale

        // A negative x scale about the centre gives the mirrored preview.
        transformMatrix.postScale(if (mirrored) -scaleX else scaleX, scaleY, viewSize / 2, viewSize / 2)

        texture_view.setTransform(transformMatrix)
        texture_view.postInvalidate()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fun_mirror
    }

    override fun initData() {
        initTopBar(topbar)

        if (!checkVideoPath()) return

        // 初始化
        setupTextureView()
    }

    override fun doProcess() {
        // Without a flip the preview matches the source, so nothing is written.
        if (!mirrored) {
            Toast.makeText(this@MirrorActivity, "未修改，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }

        showProgress()
        // 文件路径
        val app = App.getInstance()
        val moviesDir = app.getMoviesDirPath()
        val timeName = FileUtils.createTimeName()
        val outPath = moviesDir + "/video_" + timeName + videoPath.substring(videoPath.lastIndexOf("."))
        // 指令
        val task = EpVideo(videoPath)
        // Only this call is applied to the output. Toggling the preview an even number of times
        // leaves mirrored unset, and the check above then skips saving.
        task.rotation(0, true)
        // 执行指令
        EpEditor.exec(task, EpEditor.OutputOption(outPath), createSaveCallback(outPath))
    }

    override fun onPause() {
        mediaPlayer?.let {
            if (it.isPlaying) {
                savedPosition = it.currentPosition
                mediaPlayer?.pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mediaPlayer?.let {
            if (!it.isPlaying) {
                mediaPlayer?.seekTo(savedPosition)
                mediaPlayer?.start()
            }
        }
    }

    //TextureView方法
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")
        // Kept so it can be released when the texture is destroyed.
        this.surface = Surface(surface)
        mediaPlayer = MediaPlayer()
        // 设置数据源
        mediaPlayer?.setDataSource(videoPath)
        // 设置Surface
        mediaPlayer?.setSurface(this.surface)

        //准备成功之后执行
        mediaPlayer?.setOnPreparedListener { mp ->
            applyMirrorTransform()

            if (!mediaPlayer!!.isPlaying) {
                mediaPlayer?.start()
            }
        }
        //播放完毕之后执行
        mediaPlayer?.setOnCompletionListener { mp -> //重复播放
            mediaPlayer?.seekTo(0)
            mediaPlayer?.start()
        }
        // prepare() is synchronous on this thread, and the prepared listener then sizes the view
        // and starts playback.
        mediaPlayer?.prepare()
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface?.release()
        this.surface = null
        if (mediaPlayer != null) {
            // Clearing the field makes the pause and resume hooks skip until a new surface builds
            // another player.
            if (mediaPlayer!!.isPlaying) mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        // Returning true leaves the release of the SurfaceTexture to the TextureView.
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }
}
