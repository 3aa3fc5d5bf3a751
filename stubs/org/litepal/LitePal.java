// Stand-in for LitePal (not served): keeps the context for the database it would open; the app defines no models.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context context;

    public static void initialize(Context context) {
        LitePal.context = context.getApplicationContext();
    }
}
