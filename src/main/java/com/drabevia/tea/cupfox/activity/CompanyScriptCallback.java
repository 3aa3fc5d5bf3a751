/*
 * Ignores the result of the setCompany script that PrivacyActivity runs after a page loads; one
 * shared instance serves every call.
 */
package com.drabevia.tea.cupfox.activity;

import android.webkit.ValueCallback;

final class CompanyScriptCallback<T> implements ValueCallback<String> {
    public static final CompanyScriptCallback INSTANCE = new CompanyScriptCallback();

    @Override
    public final void onReceiveValue(String it) {
    }
}
