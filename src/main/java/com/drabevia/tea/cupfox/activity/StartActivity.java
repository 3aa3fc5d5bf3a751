package com.drabevia.tea.cupfox.activity;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.drabevia.tea.cupfox.view.PrivacyDialog;

import i.i_2;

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
                org.jetbrains.anko.b.a.c(StartActivity.this, LauncherActivity.class, new i_2[0]);
                StartActivity.this.finish();
            }
            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }
        })) {
            org.jetbrains.anko.b.a.c(this, LauncherActivity.class, new i_2[0]);
            this.finish();
        }

    }
}
