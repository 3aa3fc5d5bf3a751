/*
 * Builds the personal-centre screen: a top bar with a back button that finishes the activity, and
 * a vertical list of five icon rows whose taps open other screens. The icon resource ids are
 * collected into a list and handed to MineAdapter. The tap position, not the icon, picks the
 * target, so the list order and the switch cases must change together. Views are fetched through
 * getView, which caches each findViewById result by id.
 */
package com.drabevia.tea.cupfox.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.activity.function.MyVideoActivity;
import com.drabevia.tea.cupfox.adapter.MineAdapter;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public final class MineActivity extends BaseActivity {
    /**
     * Maps a view id to its View and is created on first use by getView.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initData() {
        ((QMUITopBarLayout) this.getView(ViewIds.topbar)).setTitle("个人中心");
        ((QMUITopBarLayout) this.getView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MineActivity.this.finish();
            }
        });
        // Order here fixes each row's position: 0 opens MyVideoActivity, 1 FeedbackActivity, 2
        // PrivacyActivity with type 0, 3 AboutUsActivity and 4 PrivacyActivity with type 1.
        ArrayList<Integer> mList = new ArrayList<>();
        mList.add(R.mipmap.icon_set_my_works);
        mList.add(R.mipmap.icon_set_feedback);
        mList.add(R.mipmap.icon_set_privacy_policy);
        mList.add(R.mipmap.icon_set_about_us);
        mList.add(R.mipmap.icon_set_user_agreement);
        BaseQuickAdapter<Integer, BaseViewHolder> mAdapter = new MineAdapter(mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                // There is no default branch, so any position outside 0 to 4 does nothing.
                switch (position) {
                    case 0:
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(MineActivity.this, MyVideoActivity.class, new Pair[0]);
                        break;
                    case 1:
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(MineActivity.this, FeedbackActivity.class, new Pair[0]);
                        break;
                    case 2:
                        // Type 0 makes PrivacyActivity load the privacy policy page, while type 1
                        // falls to its default branch, the user agreement.
                        PrivacyActivity.companion.start(MineActivity.this, 0);
                        break;
                    case 3:
                        org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(MineActivity.this, AboutUsActivity.class, new Pair[0]);
                        break;
                    case 4:
                        PrivacyActivity.companion.start(MineActivity.this, 1);
                }

            }
        });
        RecyclerView recyclerView = (RecyclerView) this.getView(ViewIds.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fetches the same RecyclerView again, this time from the cache filled by the previous
        // getView call.
        recyclerView = (RecyclerView) this.getView(ViewIds.recycler_mine);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "recycler_mine");
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Lazily creates the cache, then returns the stored view or looks it up and stores it. A null
     * result is stored too, but it reads back as absent, so a missing id is searched again on each
     * call.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cacheView = (View) this.viewCache.get(id);
        if (cacheView == null) {
            cacheView = this.findViewById(id);
            this.viewCache.put(id, cacheView);
        }

        return cacheView;
    }
}
