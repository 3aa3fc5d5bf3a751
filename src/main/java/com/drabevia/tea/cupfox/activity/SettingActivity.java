/*
 * Settings screen that sets its title and back button, and shows the personalised-recommendation
 * toggle icon that matches the stored flag. Taps on the feedback, policy, privacy, toggle and
 * product views are routed to other screens or to the toggle. initData reads topBar and
 * qib_user_notice, which only SettingActivity_ViewBinding assigns, so binding must run before it.
 */
package com.drabevia.tea.cupfox.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.activity.function.MyVideoActivity;
import com.drabevia.tea.cupfox.b.PersonalRecommend;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends BaseActivity {

    /**
     * Closes the screen; the top bar's back button calls it.
     */
    private void onBackClick(View view) {
        finish();
    }

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected void initData() {
        topBar.setTitle("我的");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));

        // Chooses the icon from the saved flag, so the icon shows the current setting before any
        // tap.
        if (PersonalRecommend.isOpen()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }

        // The personalized recommendation switch is only shown on the vivo channel
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    /**
     * Receives taps from the five views that SettingActivity_ViewBinding wires to it. The view id
     * picks the action, and any other id does nothing.
     */
    @OnClick()
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this.context, FeedbackActivity.class));
                break;

            case R.id.qib_user_notice:
                // Flips the stored flag and the icon together, so the icon matches the state that
                // initData reads on the next visit.
                if (PersonalRecommend.isOpen()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    PersonalRecommend.setOpen(false);
                    Toast.makeText(this.context, "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    PersonalRecommend.setOpen(true);
                    Toast.makeText(this.context, "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.policy:
                // Both entries open the same screen and differ only in the int they pass: 1 here
                // and 0 for layoutPrivacy.
                PrivacyActivity.start(this.context, 1);
                break;

            case R.id.layoutPrivacy:
                PrivacyActivity.start(this.context, 0);
                break;

            case R.id.iv_product:
                startActivity(new Intent(this.context, MyVideoActivity.class));
                break;
        }
    }

    /**
     * The layout must contain every id the binding class looks up, or binding fails.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }
}
