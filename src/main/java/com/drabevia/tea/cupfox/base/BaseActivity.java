/*
 * Base for the app's screens that fixes the creation order: status bar styling, enter animation,
 * onPreCreate, the layout from getLayoutId, ButterKnife binding, initData and then onAfterCreate.
 * Leaving mirrors this with an exit animation in finish, and with EventBus and dialog cleanup in
 * onDestroy.
 */
package com.drabevia.tea.cupfox.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.drabevia.tea.cupfox.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseActivity extends QMUIActivity {

    protected Context context;
    protected Activity activity;

    private QMUITipDialog dialogSecond;
    private QMUITipDialog dialogFirst;

    /**
     * @return 布局文件资源id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected abstract void initData();

    /**
     * Returning true makes the status bar translucent instead of switching it to light mode.
     */
    protected boolean useImmersive() {
        return false;
    }

    /**
     * setContentView()方法调用前操作
     */
    protected void onPreCreate() {
    }

    /**
     * setContentView()方法调用后操作
     */
    protected void onAfterCreate() {
    }

    /**
     * 查看系统权限页面返回结果
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // 返回时进场动画
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 is routed to onSystemPermissionBack; other results are left to
        // subclasses.
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useImmersive()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        context = this;
        activity = this;

        // 进场动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        onPreCreate();

        setContentView(getLayoutId());

        // Binding must follow setContentView so the annotated views exist, and must come before
        // initData, which may use them.
        ButterKnife.bind(this);

        initData();

        onAfterCreate();
    }

    @Override
    protected void onDestroy() {

        // Subscribers that registered themselves are unregistered here, so subclasses need not do
        // it; the isRegistered check keeps screens that never registered out of the call.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        super.onDestroy();

        if (null != dialogFirst) {
            dialogFirst.cancel();
        }
        if (null != dialogSecond) {
            dialogSecond.cancel();
        }
    }
}
