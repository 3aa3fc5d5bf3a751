// Stand-in for NiceVideoPlayer (not served): a player view over the platform's VideoView, with a
// controller on top; full screen moves the player's content over the activity's whole window.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private final FrameLayout container;
    private final VideoView videoView;
    private TxVideoPlayerController controller;
    private int playerType;
    private boolean fullScreen;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        videoView = new VideoView(context);
        container.addView(videoView, new LayoutParams(-1, -1, android.view.Gravity.CENTER));
        addView(container, new LayoutParams(-1, -1));
    }

    /** The engine type (222 is the platform's MediaPlayer, the only one here). */
    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setUp(String url, Map<String, String> headers) {
        videoView.setVideoURI(Uri.parse(url), headers);
    }

    public void setController(TxVideoPlayerController c) {
        if (controller != null) {
            container.removeView(controller);
        }
        controller = c;
        c.player = this;
        container.addView(c, new LayoutParams(-1, -1));
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        videoView.start();
    }

    /** Whether the player fills the window. */
    public boolean isFullScreen() {
        return fullScreen;
    }

    void enterFullScreen() {
        if (fullScreen) {
            return;
        }
        Activity activity = activity();
        move((ViewGroup) activity.findViewById(android.R.id.content));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = true;
        controller.onFullScreenChanged(true);
    }

    /** Leaves full screen; returns whether it was full screen. */
    public boolean exitFullScreen() {
        if (!fullScreen) {
            return false;
        }
        Activity activity = activity();
        move(this);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = false;
        controller.onFullScreenChanged(false);
        return true;
    }

    // The VideoView loses its surface when moved: carry the position and playing state across.
    private void move(ViewGroup parent) {
        int position = videoView.getCurrentPosition();
        boolean playing = videoView.isPlaying();
        ((ViewGroup) container.getParent()).removeView(container);
        parent.addView(container, new LayoutParams(-1, -1));
        videoView.seekTo(position);
        if (playing) {
            videoView.start();
        }
    }

    private Activity activity() {
        Context c = getContext();
        while (!(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    public void release() {
        exitFullScreen();
        videoView.stopPlayback();
    }
}
