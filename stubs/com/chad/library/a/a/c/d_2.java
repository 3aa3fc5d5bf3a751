// Stand-in for BaseRecyclerViewAdapterHelper 3.x's item click listener (not served).
package com.chad.library.a.a.c;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface d_2 {
    void a(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
