/*
 * Home screen that lists local videos and launches editing tools. Four buttons set tabType and
 * call the inherited onEnterPage. onAdFinished, an override of BaseAdActivity, opens a picker and
 * routes the choice by tabType: one path goes to extract audio, mirror or reverse, and several
 * images go to image-to-video. The list fills from MediaUtils.queryVideos once the manage-storage
 * permission is granted; otherwise the empty view shows a prompt or status. Tapping a row plays
 * the video in SimplePlayer. With ads enabled, setupPermissions loads a full-screen ad and a
 * banner, then requests the permission again and shows an interstitial when it is granted.
 */
package com.drabevia.tea.cupfox.activity;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.ads.AdConfig;
import com.drabevia.tea.cupfox.ads.AdSdkHelper;
import com.drabevia.tea.cupfox.ads.BaseAdActivity;
import com.drabevia.tea.cupfox.ads.InterstitialAdManager;
import com.drabevia.tea.cupfox.activity.function.ExtractionAudioActivity;
import com.drabevia.tea.cupfox.activity.function.InvertedActivity;
import com.drabevia.tea.cupfox.activity.function.MirrorActivity;
import com.drabevia.tea.cupfox.activity.function.ToVideoActivity;
import com.drabevia.tea.cupfox.adapter.LocalVideoAdapter;
import com.drabevia.tea.cupfox.entity.MediaModel;
import com.drabevia.tea.cupfox.util.MediaUtils;
import com.drabevia.tea.cupfox.util.PictureUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MainActivity extends BaseAdActivity {
    /**
     * Tool choice: 0 extract audio, 1 mirror, 2 images to video, 3 reverse. onAdFinished reads it
     * later, after the inherited ad flow.
     */
    private int tabType;
    private LocalVideoAdapter adapter;
    private HashMap viewCache;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // Fades in this screen instead of using the default activity transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.btnMine)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Anko helper given no extras, so it starts MineActivity with a plain intent.
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(MainActivity.this, MineActivity.class, new Pair[0]);
            }
        });
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.btnExtractAudio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // tabType is stored before onEnterPage so that onAdFinished can read which tool
                // was picked.
                MainActivity.this.tabType = 0;
                MainActivity.this.onEnterPage();
            }
        });
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.btnMirror)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.tabType = 1;
                MainActivity.this.onEnterPage();
            }
        });
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.btnToVideo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.tabType = 2;
                MainActivity.this.onEnterPage();
            }
        });
        ((QMUIAlphaImageButton) this.findCachedView(ViewIds.btnInverted)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.tabType = 3;
                MainActivity.this.onEnterPage();
            }
        });
        this.adapter = new LocalVideoAdapter();
        this.adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> quickAdapter, View itemView, int position) {
                Activity activity = MainActivity.this.activity;
                // Plays the tapped item's file path, passing an empty string as the second
                // argument.
                SimplePlayer.start(activity, "", ((MediaModel) MainActivity.this.adapter.getItem(position)).getPath());
            }
        });
        RecyclerView listView = (RecyclerView) this.findCachedView(ViewIds.list);
        listView.setLayoutManager(new LinearLayoutManager(this.activity));
        // Looked up a second time; findCachedView returns the stored instance, so both variables
        // hold the same list view.
        listView = (RecyclerView) this.findCachedView(ViewIds.list);
        listView.setAdapter(this.adapter);
        XXPermissions permissionRequest = XXPermissions.with(this);
        // Requested by name. A full grant loads videos; a partial grant or a denial shows the
        // prompt with a button that opens the grant page.
        permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        permissionRequest.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList, boolean all) {
                if (all) {
                    MainActivity.this.loadLocalMedia();
                } else {
                    MainActivity.this.showPermissionPrompt();
                }

            }

            @Override
            public void onDenied(List<String> deniedList, boolean isNever) {
                OnPermissionCallback.super.onDenied(deniedList, isNever);
                MainActivity.this.showPermissionPrompt();
            }
        });
        // Ad setup runs right after the storage request is issued, without waiting for its result.
        this.setupPermissions();
    }


    private void loadLocalMedia() {
        MediaUtils.queryVideos(this, new MediaUtils.MediaLoadCallback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> videos) {
                System.out.println("videos: " + videos.size());
                MainActivity.this.adapter.setList(videos);
                // Runs after setList so the empty view reflects the new item count. An empty
                // result shows the empty message.
                MainActivity.this.refreshEmptyState();
            }
        });
    }

    private void refreshEmptyState() {
        if (this.adapter.getItemCount() > 0) {
            ((QMUIEmptyView) this.findCachedView(ViewIds.emptyView)).hide();
        } else {
            ((QMUIEmptyView) this.findCachedView(ViewIds.emptyView)).show("还没有作品哦~", "");
        }
    }

    /**
     * Handles types 0, 1 and 3. Type 2 never reaches here because onAdFinished sends its image
     * list to ToVideoActivity, and any other value does nothing.
     */
    private void openByType(int type, String path) {
        if (type != 0) {
            if (type != 1) {
                if (type == 3) {
                    InvertedActivity.Companion.start(this, path, "视频倒放");
                }
            } else {
                MirrorActivity.Companion.start(this, path, "视频镜像");
            }
        } else {
            ExtractionAudioActivity.Companion.start(this, path, "提取音频");
        }

    }

    @Override
    protected void onSystemPermissionBack() {
        super.onSystemPermissionBack();
        // Checks the whole storage group rather than the single manage permission, then shows a
        // loading state and reloads the list.
        if (XXPermissions.isGranted(this, new String[][]{Permission.Group.STORAGE})) {
            ((QMUIEmptyView) this.findCachedView(ViewIds.emptyView)).show(true, "正在加载...", null, null, null);
            this.loadLocalMedia();
        }
    }

    private void showPermissionPrompt() {
        ((QMUIEmptyView) this.findCachedView(ViewIds.emptyView)).show(false, "未授予访问存储权限，无法查看本地视频", null, "去授权", new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the system page where the user can grant this permission.
                XXPermissions.startPermissionActivity(MainActivity.this, "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    @Override
    protected void onAdFinished() {
        // Every type except 2 picks a single path for openByType. Type 2 picks up to 50 images and
        // hands the list to ToVideoActivity.
        if (this.tabType != 2) {
            PictureUtils.pickSingleImage(this, new PictureUtils.SingleImageCallback() {
                @Override
                public final void onResult(String it) {
                    MainActivity.this.openByType(MainActivity.this.tabType, it);
                }
            });
        } else {
            PictureUtils.pickImages(this, 50, new PictureUtils.MultiImageCallback() {
                @Override
                public final void onResult(ArrayList<String> it) {
                    ToVideoActivity.launcher.launch(MainActivity.this, it, "图片转视频");
                }
            });
        }

    }

    private void setupPermissions() {
        // With ads disabled, nothing here runs: no full-screen ad, no banner and no second
        // permission request.
        if (!AdConfig.adDisabled) {
            InterstitialAdManager adManager = InterstitialAdManager.getInstance();
            // The manager is a shared singleton, so the activity is set before each use to point
            // it at this screen.
            adManager.setActivity(this);
            adManager.loadFullScreenAd(false);
            adManager = InterstitialAdManager.getInstance();
            adManager.setActivity(this);
            adManager.showBannerAd((FrameLayout) this.findCachedView(ViewIds.adContainer));
            XXPermissions permissionRequest = XXPermissions.with(this);
            permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
            permissionRequest.request(new OnPermissionCallback() {
                @Override
                public final void onGranted(List<String> grantedList, boolean all) {
                    // Ignores the all flag, so even a partial grant shows the interstitial and
                    // lets the ad SDK request the permissions it needs.
                    MainActivity.this.showInterstitial();
                    AdSdkHelper.getAdManager().requestPermissionIfNecessary(MainActivity.this.context);
                }

                @Override
                public void onDenied(List permissionsList, boolean isNever) {
                    OnPermissionCallback.super.onDenied(permissionsList, isNever);

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!AdConfig.adDisabled) {
            // Resets the shared ad manager only when ads are enabled, matching setupPermissions,
            // which used it only then.
            InterstitialAdManager.getInstance().reset();
        }
    }

    /**
     * Same lazy id-to-view map as the other screens. Found views are reused, and null results are
     * looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
