package com.drabevia.tea.cupfox.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.drabevia.tea.cupfox.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity_ViewBinding implements Unbinder {

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);

        View view;
        view = c.b(source, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
        target.qib_user_notice = c.a(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.viewClick(p0);
            }
        });

        view = c.b(source, R.id.feedback, "method 'viewClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.viewClick(p0);
            }
        });

        view = c.b(source, R.id.policy, "method 'viewClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.viewClick(p0);
            }
        });

        view = c.b(source, R.id.layoutPrivacy, "method 'viewClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.viewClick(p0);
            }
        });

        view = c.b(source, R.id.iv_product, "method 'viewClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.viewClick(p0);
            }
        });
    }

}
