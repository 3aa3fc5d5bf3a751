/*
 * Video screen that plays the URL and title passed as intent extras. start packs both extras into
 * the intent. initData reads the URL, wires the back button and then calls initPlayer, which sets
 * up NiceVideoPlayer with a TxVideoPlayerController and starts playback. A back press first leaves
 * full screen, and onDestroy releases the player through NiceVideoPlayerManager before the
 * activity is torn down.
 */
package com.drabevia.tea.cupfox.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

public class SimplePlayer extends BaseActivity {

    /**
     * Filled by SimplePlayer_ViewBinding. Both fields are null until that binding runs, and
     * initData uses them directly.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    /**
     * Set in initData before initPlayer runs, since initPlayer passes it to the player.
     */
    private String url;

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        String title = getIntent().getStringExtra("title");
        topBar.setTitle(title);
        videoPlayer.setPlayerType(222); // selects the playback engine
        // The second argument null means no request headers are sent with the URL.
        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }


    private void onBackClick(View v) {
        finish();
    }

    public static void start(Context context,String title,String url){
        Intent intent = new Intent(context,SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("url");
        //topbar初始化
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so playback does not outlive the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void handleBackPressed() {
        // A back press in full screen only leaves full screen, and the screen closes on the next
        // press.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }
        super.handleBackPressed();
    }

}
