// The view ids under the names the screens read, each equal to its R.id.
package com.drabevia.tea.cupfox;

/**
 * Holds no state and no methods: each constant copies the id of the same name, so a screen can
 * read ViewIds.x in place of R.id.x, and renaming an id in layout XML changes both.
 */
public final class ViewIds {
    public static final int adContainer = R.id.adContainer;
    public static final int btnExtractAudio = R.id.btnExtractAudio;
    public static final int btnInverted = R.id.btnInverted;
    public static final int btnMine = R.id.btnMine;
    public static final int btnMirror = R.id.btnMirror;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int btnToVideo = R.id.btnToVideo;
    public static final int crop_view = R.id.crop_view;
    public static final int emptyView = R.id.emptyView;
    /**
     * empty_view and emptyView above are separate resource names and so separate ids; a screen
     * must use the one its own layout declares.
     */
    public static final int empty_view = R.id.empty_view;
    public static final int list = R.id.list;
    public static final int photo_view = R.id.photo_view;
    public static final int recycler_crop = R.id.recycler_crop;
    public static final int recycler_mine = R.id.recycler_mine;
    public static final int recycler_my_video = R.id.recycler_my_video;
    public static final int topbar = R.id.topbar;
    public static final int tv_app_version = R.id.tv_app_version;
    public static final int tv_time1 = R.id.tv_time1;
    public static final int tv_time2 = R.id.tv_time2;
    public static final int tv_video_cutter_time = R.id.tv_video_cutter_time;
    public static final int video_seek_bar = R.id.video_seek_bar;
    public static final int video_view = R.id.video_view;
    public static final int webView = R.id.webView;
}
