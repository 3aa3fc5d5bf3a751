/*
 * Robolectric tests for the secondary screens: the personal centre list, feedback, the policy web
 * pages, about, and settings. Each test starts a screen through AppDriver with a "type" extra,
 * taps its views, and uses clickOpens to check the class and "type" extra of the next activity
 * started. Ads are switched off before each test through the static AdConfig.adDisabled. The
 * policy test installs RecordingWebView, so every script a page runs lands in one static list. The
 * test clears that list before it fires each page's load-finished callback. The settings test
 * relies on the notice switch state carrying over into a second SettingActivity instance.
 */
package com.drabevia.tea.cupfox;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevia.tea.cupfox.activity.AboutUsActivity;
import com.drabevia.tea.cupfox.activity.FeedbackActivity;
import com.drabevia.tea.cupfox.activity.MainActivity;
import com.drabevia.tea.cupfox.activity.MineActivity;
import com.drabevia.tea.cupfox.activity.PrivacyActivity;
import com.drabevia.tea.cupfox.activity.SettingActivity;
import com.drabevia.tea.cupfox.activity.function.MyVideoActivity;
import com.drabevia.tea.cupfox.ads.AdConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {

    /** Records every script a WebView is asked to run (Robolectric's keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * This list is static and shared by every WebView in every test. The policy test clears it
         * just before each onPageFinished, so only that page's scripts are compared.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Still delegates to ShadowWebView, so Robolectric's own handling of the call runs as
            // well as the recording.
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void setUp() {
        // The flag is static and StartFlowTest sets it to false, so each test here sets it again
        // to keep ads out of the screens under test.
        AdConfig.adDisabled = true;
    }

    private static <T extends Activity> T start(Class<T> screen, int type) {
        // "type" is always put, even as -1. Screens that read it see the same -1 that clickOpens
        // uses for an absent extra.
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", type));
    }

    private static String title(Activity activity) {
        // Reads the title from the QMUI top bar with id topbar. A screen without one fails here
        // with a cast or null error.
        return ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString();
    }

    /** Clicks the view as a user would and checks the screen (and page type, -1 for none) it opens. */
    private static Intent clickOpens(View view, Class<?> screen, int type) {
        view.performClick();
        // Runs the work the click posted to the main looper, so the started intent is queued
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Pops one started intent per call, so consecutive clickOpens calls each check their own
        // click. If nothing started, next is null and the test fails on the next line.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Expecting -1 accepts either an absent extra or an explicit -1.
        assertEquals(type, next.getIntExtra("type", -1));
        return next;
    }

    private static int iconOf(ImageView view) {
        // Icons are compared by the resource id the drawable was created from, not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void mineOpensFromMainAndEachRowOpensItsScreen() {
        MainActivity main = start(MainActivity.class, -1);
        // Starts the exact intent the button produced, so Mine is reached with whatever extras
        // Main put on it.
        MineActivity mine = AppDriver.start(clickOpens(main.findViewById(R.id.btnMine), MineActivity.class, -1));
        assertEquals("个人中心", title(mine));
        RecyclerView list = mine.findViewById(R.id.recycler_mine);
        // RecyclerView only creates rows during measure and layout. A 1080x1920 exact size gives
        // room for all five rows, so getChildCount sees every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getChildCount());
        // Row order is works, feedback, privacy, about, agreement. Rows 2 and 4 both open
        // PrivacyActivity and differ only by type 0 and 1.
        int[] faces = {R.mipmap.icon_set_my_works, R.mipmap.icon_set_feedback, R.mipmap.icon_set_privacy_policy,
                R.mipmap.icon_set_about_us, R.mipmap.icon_set_user_agreement};
        for (int row = 0; row < faces.length; row++) {
            assertEquals(faces[row], iconOf(list.getChildAt(row).findViewById(R.id.iv_item)));
        }
        clickOpens(list.getChildAt(0), MyVideoActivity.class, -1);
        clickOpens(list.getChildAt(1), FeedbackActivity.class, -1);
        clickOpens(list.getChildAt(2), PrivacyActivity.class, 0);
        clickOpens(list.getChildAt(3), AboutUsActivity.class, -1);
        clickOpens(list.getChildAt(4), PrivacyActivity.class, 1);
        mine.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(mine.isFinishing());
    }

    @Test
    public void feedbackSubmitThanksAndCloses() {
        FeedbackActivity feedback = start(FeedbackActivity.class, -1);
        // Submitting with nothing filled in is still expected to show the thanks toast and finish.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void eachPolicyPageLoadsItsAssetAndFillsItIn() throws Exception {
        // The array index is the "type" extra: 0 privacy, 1 user agreement, 2 purchase notice,
        // each with its title and asset file.
        String[][] pages = {{"隐私政策", "privacy_policy.html"}, {"用户协议", "user_agreement.html"}, {"购买须知", "vip.html"}};
        for (int type = 0; type < pages.length; type++) {
            PrivacyActivity page = start(PrivacyActivity.class, type);
            assertEquals(pages[type][0], title(page));
            WebView web = page.findViewById(R.id.webView);
            String url = shadowOf(web).getLastLoadedUrl();
            assertEquals("file:///android_asset/" + pages[type][1], url);
            RecordingWebView.scripts.clear();
            // Robolectric does not load the page, so the client's finished callback is called by
            // hand. That is the step that makes the screen run its scripts.
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            // Expects exactly three calls in this order, with the company and app names taken from
            // string resources.
            assertEquals(Arrays.asList("setCompany('" + page.getString(R.string.companyname) + "')",
                    "textModify('" + page.getString(R.string.app_name) + "')", "setQQ('service@mail.example')"),
                    RecordingWebView.scripts);
            String html = new String(page.getAssets().open(pages[type][1]).readAllBytes(), UTF_8);
            for (String script : RecordingWebView.scripts) {
                // Cuts each script up to and including "(", so "setCompany('…')" becomes
                // "setCompany(". The test then checks that the asset defines "function
                // setCompany(".
                assertTrue(html.contains("function " + script.substring(0, script.indexOf('(') + 1)));
            }
        }
    }

    @Test
    public void aboutShowsTitleAndVersion() {
        AboutUsActivity about = start(AboutUsActivity.class, -1);
        assertEquals("关于我们", title(about));
        // texts gathers the text of the whole decor view, so the version may sit in any view on
        // the screen.
        assertTrue(AppDriver.texts(about.getWindow().getDecorView()).contains("V1.3"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndTheSwitchIsKept() {
        SettingActivity settings = start(SettingActivity.class, -1);
        assertEquals("我的", title(settings));
        clickOpens(settings.findViewById(R.id.feedback), FeedbackActivity.class, -1);
        // The policy row opens type 1 (agreement) and layoutPrivacy opens type 0, the reverse of
        // their names' order in the Mine list.
        clickOpens(settings.findViewById(R.id.policy), PrivacyActivity.class, 1);
        clickOpens(settings.findViewById(R.id.layoutPrivacy), PrivacyActivity.class, 0);
        clickOpens(settings.findViewById(R.id.iv_product), MyVideoActivity.class, -1);
        ImageView toggle = settings.findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The notice switch starts on and shows the open icon.
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(toggle));
        toggle.performClick();
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(toggle));

        // A fresh SettingActivity starts with the closed icon, so the switch state outlives the
        // activity that changed it.
        toggle = start(SettingActivity.class, -1).findViewById(R.id.qib_user_notice);
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(toggle));
        toggle.performClick();
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(toggle));
    }
}
