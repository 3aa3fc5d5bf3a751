/*
 * Shows a local HTML page from the app assets in a WebView, picked by the int extra "type": 0
 * gives the privacy policy, 2 the purchase notice and any other value the user agreement. Callers
 * start it through Companion.start, which puts the type into the intent. JavaScript is enabled
 * before any page loads. After each page finishes loading, the WebViewClient runs three page
 * scripts that pass in the company name, the app name and a contact address. Their results go to
 * callbacks that ignore them.
 */
package com.drabevia.tea.cupfox.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ViewIds;
import com.drabevia.tea.cupfox.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class PrivacyActivity extends BaseActivity {
    /**
     * Holds the static start entry; the constructor that takes a marker only delegates to the
     * private one.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private HashMap viewCache;
    WebView webView;
    QMUITopBarLayout topBar;

    /**
     * Static shortcut to companion.start, for callers that do not go through the companion field.
     */
    public static final void start(Context context, int type) {
        companion.start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initData() {
        ((QMUITopBarLayout) this.getView(ViewIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PrivacyActivity.this.finish();
            }
        });
        // A missing extra yields 0, so the privacy policy is the page shown by default.
        int type = this.getIntent().getIntExtra("type", 0);
        WebView webView = (WebView) this.getView(ViewIds.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        WebSettings settings = webView.getSettings();
        Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
        settings.setJavaScriptEnabled(true);
        webView = (WebView) this.getView(ViewIds.webView);
        Intrinsics.checkNotNullExpressionValue(webView, "webView");
        // Runs after every finished load, so the three scripts are sent again if the page reloads
        // or navigates.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                super.onPageFinished(view, url);
                // Builds, for example, setCompany('<companyname string>'). These calls assume the
                // loaded page defines setCompany, textModify and setQQ.
                StringBuilder script = new StringBuilder();
                ((WebView) PrivacyActivity.this.getView(ViewIds.webView)).evaluateJavascript(script.append("setCompany('").append(PrivacyActivity.this.getString(R.string.companyname)).append("')").toString(), CompanyScriptCallback.INSTANCE);
                // Uses a fresh builder so the second script does not carry the text of the first.
                script = new StringBuilder();
                ((WebView) PrivacyActivity.this.getView(ViewIds.webView)).evaluateJavascript(script.append("textModify('").append(PrivacyActivity.this.getString(R.string.app_name)).append("')").toString(), TitleScriptCallback.INSTANCE);
                ((WebView) PrivacyActivity.this.getView(ViewIds.webView)).evaluateJavascript("setQQ('service@mail.example')", QqScriptCallback.INSTANCE);
            }
        });
        // The default label sits before case 2, but matching is by value, so 2 still reaches its
        // own case. A value of 1 or any unlisted value gives the user agreement.
        switch (type) {
            case 0:
                ((QMUITopBarLayout) this.getView(ViewIds.topbar)).setTitle("隐私政策");
                ((WebView) this.getView(ViewIds.webView)).loadUrl("file:///android_asset/privacy_policy.html");
                break;
            default:
                ((QMUITopBarLayout) this.getView(ViewIds.topbar)).setTitle("用户协议");
                ((WebView) this.getView(ViewIds.webView)).loadUrl("file:///android_asset/user_agreement.html");
                break;
            case 2:
                ((QMUITopBarLayout) this.getView(ViewIds.topbar)).setTitle("购买须知");
                ((WebView) this.getView(ViewIds.webView)).loadUrl("file:///android_asset/vip.html");
        }

    }

    /**
     * Works like MineActivity's cache. A null lookup is put in the map but reads back as absent,
     * so a missing id is searched again on each call.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View) this.viewCache.get(id);
        View foundView;
        if ((View) this.viewCache.get(id) == null) {
            foundView = this.findViewById(id);
            this.viewCache.put(id, foundView);
            cachedView = foundView;
        }

        return cachedView;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context starts nothing. Otherwise the type travels as the "type" extra that
         * initData reads.
         */
        public final void start(Context context, int type) {
            if (context != null) {
                org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
            }
        }
    }
}
