/*
 * Binds MediaModel items into item_local_video rows. Items with flag 2, which queryVideos and
 * queryVideosInFolder produce, get a Glide-loaded frame from their path and a visible play icon.
 * All other items, such as flag-1 audio from queryAudios, get a fixed audio image.
 */
package com.drabevia.tea.cupfox.adapter;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.entity.MediaModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;

public class LocalVideoAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public LocalVideoAdapter() {
        super(R.layout.item_local_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 iv = helper.getView(R.id.iv);
        helper.setGone(R.id.ivPlay, item.getFlag() != 2);
        if (item.getFlag() == 2) {
            // 视频取封面
            com.bumptech.glide.Glide.with(getContext())
                    .load(item.getPath())
                    .placeholder(R.mipmap.ic_my_video)
                    .into(iv);
        } else { // 音频取默认图片
            // Rows are recycled, so any pending Glide load from an earlier video item is cancelled
            // and its image cleared; otherwise a late frame could cover the audio background.
            com.bumptech.glide.Glide.with(getContext()).clear(iv);
            iv.setImageDrawable(null);
            iv.setBackgroundResource(R.mipmap.ic_audio);
        }
        helper.setText(R.id.title, item.getName());
        helper.setText(R.id.tvDes, item.getDuration() + "  " + item.getSize());
    }
}
