/*
 * Binder that fills LauncherActivity's mSplashContainer from the splash_container id.
 * Utils.findRequiredViewAsType fails when that view is missing or has another type. unbind does
 * nothing, so the field keeps its reference.
 */
package com.drabevia.tea.cupfox.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevia.tea.cupfox.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {

    }
}
