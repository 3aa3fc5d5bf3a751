/*
 * Keeps a single boolean under "personal_recommend" in the app-wide private "settings"
 * preferences, read fresh on each isOpen call; setOpen uses apply, so the write reaches disk in
 * the background while later reads already see it.
 */
package com.drabevia.tea.cupfox.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabevia.tea.cupfox.App;

/**
 * 个性化推荐开关，保存在 SharedPreferences 中（默认开启）
 */
public class PersonalRecommend {

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static boolean isOpen() {
        return prefs().getBoolean("personal_recommend", true);
    }

    public static void setOpen(boolean open) {
        prefs().edit().putBoolean("personal_recommend", open).apply();
    }
}
