/*
 * Plays the video on a TextureView through its own MediaPlayer, lets the user turn the preview in
 * 90-degree steps, and exports a rotated copy. The player lives only while the view's surface
 * exists: it is created and prepared in onSurfaceTextureAvailable and released in
 * onSurfaceTextureDestroyed, so clicks and lifecycle callbacks skip their work while it is null.
 * The rotation field is the shared state: the button lowers it and applies it to the view, and
 * doProcess turns it into the angle given to EpVideo.
 */
package com.drabevia.tea.cupfox.activity.function

import VideoHandle.EpEditor
import VideoHandle.EpVideo
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.Toast
import com.drabevia.tea.cupfox.App
import com.drabevia.tea.cupfox.R
import com.drabevia.tea.cupfox.util.FileUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

class RotateActivity : BaseMediaActivity(), TextureView.SurfaceTextureListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_fun_rotate
    }

    private var surface: Surface? = null
    private var player: MediaPlayer? = null
    /**
     * Used only by onResume; a newly prepared player starts without seeking to it.
     */
    private var savedPosition: Int = 100
    /**
     * Holds 360, 270, 180 or 90 between clicks; 360 means unturned.
     */
    private var rotation = 360

    override fun initData() {
        initTopBar(findViewById(R.id.topbar))

        if (checkVideoPath()) {
            initListeners()
        }
    }

    private fun initListeners() {
        val rotate = findViewById<TextureView>(R.id.texture_view)
        rotate.surfaceTextureListener = this

        findViewById<QMUIAlphaImageButton>(R.id.btn_rotate)
            .setOnClickListener {

                player?.let {
                    // View.rotation turns clockwise, so 360 to 270 shows the video turned 90
                    // degrees counterclockwise; the fourth click sets the view to 0 and the check
                    // below resets the counter to 360.
                    rotation -= 90
                    rotate.rotation = rotation.toFloat()
                    if (rotation <= 0) {
                        rotation = 360
                    }
                }
            }
    }

    // Makes the view a square and fits the video into it, so that it stays visible while rotated
    private fun adjustTextureView() {
        // Width and height are the laid-out size before this change, e.g. a 1080x1920 view gives a
        // 1080x1080 square.
        val shortLen =
            Math.min(
                findViewById<TextureView>(R.id.texture_view).width,
                findViewById<TextureView>(R.id.texture_view).height
            ).toFloat()

        val params = findViewById<TextureView>(R.id.texture_view).layoutParams as FrameLayout.LayoutParams
        params.width = shortLen.toInt()
        params.height = shortLen.toInt()
        findViewById<TextureView>(R.id.texture_view).layoutParams = params

        val videoPlayWidth = player!!.videoWidth.toFloat()
        val videoPlayHeight = player!!.videoHeight.toFloat()

        val scaleX = shortLen / videoPlayWidth
        val scaleY = shortLen / videoPlayHeight

        val matrix = Matrix()
        // TextureView stretches the frame to fill the view; these pre-operations undo that, first
        // scaling the frame back to its own pixel size, then centering it in the square.
        matrix.preTranslate(
            (shortLen - videoPlayWidth) / 2,
            (shortLen - videoPlayHeight) / 2
        )
        matrix.preScale(videoPlayWidth / shortLen, videoPlayHeight / shortLen)

        // Takes the smaller ratio so the whole frame fits: a 1920x1080 video in a 1080 square
        // gives scaleX 0.5625 and scaleY 1, so it shrinks to 1080x607.5 about the center.
        if (scaleX >= scaleY) {
            matrix.postScale(
                scaleY, scaleY, shortLen / 2,
                shortLen / 2
            )
        } else {
            matrix.postScale(
                scaleX, scaleX, shortLen / 2,
                shortLen / 2
            )
        }

        findViewById<TextureView>(R.id.texture_view).setTransform(matrix)
        findViewById<TextureView>(R.id.texture_view).postInvalidate()
    }

    override fun doProcess() {
        // Counterclockwise angle from the original: rotation 270 gives 90, 90 gives 270, and 360
        // gives 0, meaning nothing to save.
        var deg = 360 - rotation
        if (deg == 0) {
            Toast.makeText(this, "未操作，无需保存！", Toast.LENGTH_SHORT).show()
            return
        }

        player?.let {
            if (it.isPlaying) {
                it.pause()
            }
        }

        showProgress()
        val dir = App.getInstance().moviesDirPath
        val name = FileUtils.createTimeName()
        val suffix = videoPath.substring(videoPath.lastIndexOf("."))
        val path = "$dir/video_$name$suffix"

        val task = EpVideo(videoPath)
        task.rotation(deg, false)

        EpEditor.exec(
            task,
            EpEditor.OutputOption(path),
            createSaveCallback(path)
        )
    }

    override fun onPause() {
        player?.let {
            if (it.isPlaying) {
                savedPosition = it.currentPosition
                it.pause()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        player?.let {
            if (!it.isPlaying) {
                it.seekTo(savedPosition)
                it.start()
            }
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureAvailable")

        this.surface = Surface(surface)
        // The listeners below are attached before the synchronous prepare() at the end of this
        // method.
        this.player = MediaPlayer()

        player?.apply {
            setDataSource(videoPath)
        }

        player?.setSurface(this.surface)
        player?.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                adjustTextureView()

                if (!player!!.isPlaying) {
                    player?.start()
                }
            }
        })
        // Loops the preview by restarting from the beginning.
        player?.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
            override fun onCompletion(mp: MediaPlayer?) {
                println("setOnCompletionListener")
                player?.seekTo(0)
                player?.start()
            }
        })
        player?.prepare()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        println("onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        println("onSurfaceTextureDestroyed")
        this.surface?.release()
        this.surface = null

        player?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
        player = null
        // Returning true lets the TextureView release the SurfaceTexture itself; the player and
        // its Surface were already released above, and a new player is made when a surface becomes
        // available again.
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        println("onSurfaceTextureUpdated")
    }

}
