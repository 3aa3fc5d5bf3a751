/*
 * Receives the result of the setQQ script that PrivacyActivity runs after loading a page, and
 * ignores it.
 */
package com.drabevia.tea.cupfox.activity;

import android.webkit.ValueCallback;

final class QqScriptCallback<T> implements ValueCallback<String> {
    public static final QqScriptCallback INSTANCE = new QqScriptCallback();

    @Override
    public final void onReceiveValue(String it) {
    }
}
