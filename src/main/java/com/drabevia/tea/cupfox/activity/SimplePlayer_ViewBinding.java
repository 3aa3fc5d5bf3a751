/*
 * Assigns SimplePlayer's topBar and videoPlayer fields by view id, looked up under the given root
 * view. findRequiredViewAsType throws an error naming the field if a view is missing or has
 * another type. unbind leaves the fields as they are.
 */
package com.drabevia.tea.cupfox.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevia.tea.cupfox.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;

public class SimplePlayer_ViewBinding implements Unbinder {
  public SimplePlayer_ViewBinding(SimplePlayer target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NiceVideoPlayer.class);
  }

    @Override
    public void unbind() {
    }
}
