/*
 * Shows the about-us layout with a titled top bar whose back button acts like the system back key.
 * It also writes a fixed version label into the version text view. Views are found once by id
 * through findCachedView and kept in a map for later calls.
 */
package com.drabevia.tea.cupfox.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {
    private HashMap viewCache;

    /**
     * Creates the map lazily, then returns the stored view or looks it up and stores it. A missing
     * id stores null, which counts as a miss, so the id is looked up again on the next call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).setTitle("关于我们");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AboutUsActivity.this.onBackPressed();
            }
        });
        TextView versionView = (TextView)this.findCachedView(ViewIds.tv_app_version);
        versionView.setText("V1.3");
    }
}
