/*
 * Shows a list of drawable resource ids, one per item_mine row, by setting each id as the image of
 * iv_item.
 */
package com.drabevia.tea.cupfox.adapter;

import com.drabevia.tea.cupfox.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MineAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<Integer, BaseViewHolder> {
    public MineAdapter(List<Integer> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.iv_item, item);
    }
}
