// Stand-in for XXPermissions (not served): checks each permission with the platform and reports;
// the settings calls open the app's details page for result (request code 1025).
package g.c.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class k_2 {
    static boolean debug;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private k_2(Activity activity) {
        this.activity = activity;
    }

    public static void j(boolean debugMode) {
        debug = debugMode;
    }

    public static k_2 o(Activity activity) {
        return new k_2(activity);
    }

    public k_2 g(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public k_2 h(String[]... groups) {
        for (String[] group : groups) {
            g(group);
        }
        return this;
    }

    /** all granted: a(granted, true); otherwise a(granted, false) when some are granted, then b(denied, never). */
    public void i(e_2 callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) == 0) {
                granted.add(p);
            } else {
                denied.add(p);
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
        }
        if (debug) {
            Log.d("XXPermissions", "granted " + granted + ", denied " + denied);
        }
        if (denied.isEmpty()) {
            callback.a(granted, true);
            return;
        }
        if (!granted.isEmpty()) {
            callback.a(granted, false);
        }
        callback.b(denied, never);
    }

    public static boolean d(Context context, String[]... groups) {
        for (String[] group : groups) {
            for (String p : group) {
                if (ContextCompat.checkSelfPermission(context, p) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void k(Activity activity, List<String> names) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(intent, 1025);
    }

    public static void m(Activity activity, String... names) {
        k(activity, Arrays.asList(names));
    }

    public static void n(Activity activity, String[]... groups) {
        List<String> names = new ArrayList<>();
        for (String[] group : groups) {
            names.addAll(Arrays.asList(group));
        }
        k(activity, names);
    }
}
