/*
 * Shows the user's saved works in one scrolling list and opens a player for whichever row is
 * tapped. initData builds the top bar, the adapter and the RecyclerView, then asks for the storage
 * permission group. Only a full grant starts loadMedia, which queries the app's movies folder for
 * videos and its music folder for audios. Each query appends its results to the same adapter and
 * then refreshes the empty view. Any denial or partial grant instead shows a prompt whose button
 * opens the permission settings page. onSystemPermissionBack loads the media once storage access
 * has been granted. The static accessors let the anonymous listeners reach private members.
 */
package com.drabevia.tea.cupfox.activity.function;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevia.tea.cupfox.App;
import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.activity.SimplePlayer;
import com.drabevia.tea.cupfox.adapter.LocalVideoAdapter;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.drabevia.tea.cupfox.entity.MediaModel;
import com.drabevia.tea.cupfox.util.MediaUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.luck.picture.lib.PictureSelector;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MyVideoActivity extends BaseActivity {
   private LocalVideoAdapter adapter;
   /**
    * Raw map from a boxed view id to the View found for it; getCachedView creates it on first use.
    */
   private HashMap viewCache;

   /**
    * Runs after each of the two queries, so the empty view matches whatever rows have arrived so
    * far. A non-empty list hides the message and an empty one shows the no-works text.
    */
   private final void updateEmptyState() {
      BaseQuickAdapter currentAdapter = this.adapter;
      if (currentAdapter.getItemCount() > 0) {
         ((QMUIEmptyView) this.getCachedView(ViewIds.empty_view)).hide();
      } else {
         ((QMUIEmptyView) this.getCachedView(ViewIds.empty_view)).show("还没有作品哦~", "");
      }

   }

   /**
    * Both results go through addData, which appends rather than replaces, so videos and audios end
    * up mixed in one list. The order they appear in depends on which callback runs first.
    */
   private final void loadMedia() {
      App app = App.getInstance();
      MediaUtils.queryVideosInFolder(this, app.getMoviesDirPath(), new MediaUtils.MediaLoadCallback() {
         @Override
         public final void onLoaded(ArrayList<MediaModel> videos) {
            System.out.println("videos: " + videos.size());
            MyVideoActivity.getAdapter(MyVideoActivity.this).addData(videos);
            MyVideoActivity.refreshEmptyState(MyVideoActivity.this);
         }
      });
      app = App.getInstance();
      MediaUtils.queryAudios(this, app.getMusicDirPath(), new MediaUtils.MediaLoadCallback() {
         @Override
         public final void onLoaded(ArrayList<MediaModel> audios) {
            System.out.println("audios: " + audios.size());
            MyVideoActivity.getAdapter(MyVideoActivity.this).addData(audios);
            MyVideoActivity.refreshEmptyState(MyVideoActivity.this);
         }
      });
   }

   /**
    * The button hands the user to the system permission page for the storage group, instead of
    * asking again in place.
    */
   private final void showStoragePermissionPrompt() {
      ((QMUIEmptyView) this.getCachedView(ViewIds.empty_view)).show(false, "未授予访问存储权限，无法查看我的作品", null, "去授权", new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            XXPermissions.startPermissionActivity(MyVideoActivity.this, new String[][]{Permission.Group.STORAGE});
         }
      });
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_my_video;
   }

   @Override
   protected void initData() {
      ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).setTitle("我的作品");
      ((QMUITopBarLayout) this.getCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            MyVideoActivity.this.finish();
         }
      });
      this.adapter = new LocalVideoAdapter();
      this.adapter.setOnItemClickListener(new OnItemClickListener() {
         @Override
         public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
            MediaModel item = MyVideoActivity.getAdapter(MyVideoActivity.this).getItem(position);
            // Rows whose flag is 2 open in SimplePlayer with an empty title. Every other flag goes
            // to PictureSelector's external audio player.
            if (item.getFlag() == 2) {
               SimplePlayer.start(MyVideoActivity.getActivity(MyVideoActivity.this), "", ((MediaModel) MyVideoActivity.getAdapter(MyVideoActivity.this).getItem(position)).getPath());
            } else {
               PictureSelector.create(MyVideoActivity.this).externalPictureAudio(MyVideoActivity.getAdapter(MyVideoActivity.this).getItem(position).getPath());
            }

         }
      });
      RecyclerView recyclerView = (RecyclerView) this.getCachedView(ViewIds.recycler_my_video);
      // The list needs a layout manager as well as an adapter, or RecyclerView lays out no rows.
      recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      recyclerView = (RecyclerView) this.getCachedView(ViewIds.recycler_my_video);
      recyclerView.setAdapter(this.adapter);
      XXPermissions permissions = XXPermissions.with(this);
      permissions.permission(new String[][]{Permission.Group.STORAGE});
      // all is true only when every requested permission was granted. A partial grant therefore
      // falls to the same prompt as a denial.
      permissions.request(new OnPermissionCallback() {
         @Override
         public void onGranted(List<String> granted, boolean all) {
            if (all) {
               MyVideoActivity.reloadMedia(MyVideoActivity.this);
            } else {
               MyVideoActivity.promptStoragePermission(MyVideoActivity.this);
            }

         }

         @Override
         public void onDenied(List<String> denied, boolean never) {
            // Runs the interface's default denial handling first, then replaces the empty view
            // with the authorisation prompt.
            OnPermissionCallback.super.onDenied(denied, never);
            MyVideoActivity.promptStoragePermission(MyVideoActivity.this);
         }
      });
   }

   @Override
   protected void onSystemPermissionBack() {
      super.onSystemPermissionBack();
      if (XXPermissions.isGranted(this, new String[][]{Permission.Group.STORAGE})) {
         ((QMUIEmptyView) this.getCachedView(ViewIds.empty_view)).show(true, "正在加载...", null, null, null);
         this.loadMedia();
      }

   }

   // Looks views up once and keeps them by id.
   public View getCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   /**
    * Static accessors let the anonymous listener and callback classes above reach this activity's
    * private state.
    */
   public static final LocalVideoAdapter getAdapter(MyVideoActivity activity) {
      return activity.adapter;
   }

   public static final Activity getActivity(MyVideoActivity activity) {
      return activity.activity;
   }

   public static final void refreshEmptyState(MyVideoActivity activity) {
      activity.updateEmptyState();
   }

   public static final void reloadMedia(MyVideoActivity activity) {
      activity.loadMedia();
   }

   public static final void promptStoragePermission(MyVideoActivity activity) {
      activity.showStoragePermissionPrompt();
   }
}
