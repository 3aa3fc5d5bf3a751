/*
 * Entry gate that asks PrivacyDialog whether to show the privacy prompt before moving on to
 * LauncherActivity. If showPrivacy returns false, the launcher opens at once. Otherwise the
 * listener decides: accepting opens the launcher and declining only closes this screen. Each path
 * finishes StartActivity so back does not return to it.
 */
package com.drabevia.tea.cupfox.activity;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.drabevia.tea.cupfox.view.PrivacyDialog;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        if(!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }
            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }
        })) {
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            this.finish();
        }

    }
}
