/*
 * Feedback screen. The top bar's back button closes the activity. The submit button only shows a
 * long thank-you toast and then finishes, so nothing typed is sent or stored by this code. Views
 * come from findCachedView, which finds each id once and keeps it in a map.
 */
package com.drabevia.tea.cupfox.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

public final class FeedbackActivity extends BaseActivity {
    private HashMap viewCache;

    /**
     * Null results are stored too but treated as misses, so an id that is absent from the layout
     * is searched for on every call.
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
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).setTitle("给点意见");
        ((QMUITopBarLayout)this.findCachedView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FeedbackActivity.this.finish();
            }
        });
        ((TextView)this.findCachedView(ViewIds.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The toast uses the activity as its context, yet stays visible after finish
                // because toasts are shown by the system.
                Toast.makeText(FeedbackActivity.this, "谢谢您的宝贵意见~", Toast.LENGTH_LONG).show();
                FeedbackActivity.this.finish();
            }
        });
    }
}
