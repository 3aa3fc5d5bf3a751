/*
 * Receives the result of the textModify script that PrivacyActivity runs with the app name after
 * each page load, and ignores it.
 */
package com.drabevia.tea.cupfox.activity;

import android.webkit.ValueCallback;

final class TitleScriptCallback<T> implements ValueCallback<String> {
    public static final TitleScriptCallback INSTANCE = new TitleScriptCallback();

    @Override
    public final void onReceiveValue(String it) {
    }
}
