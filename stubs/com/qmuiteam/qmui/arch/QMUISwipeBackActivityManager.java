// Stand-in for QMUI arch (not served): swipe-back has no gesture here, so init only keeps the application.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public class QMUISwipeBackActivityManager {
    private static Application application;

    public static void init(Application application) {
        QMUISwipeBackActivityManager.application = application;
    }
}
