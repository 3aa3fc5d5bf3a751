// Stand-in for PictureSelector 2.x's entry point (not served; the served 3.x has another API):
// g(mime) starts a selection; c/b hand a video/audio file to the platform viewer.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class l0 {
    private final Activity activity;

    private l0(Activity activity) {
        this.activity = activity;
    }

    public static l0 a(Activity activity) {
        return new l0(activity);
    }

    public k0 g(int mime) {
        return new k0(activity, mime);
    }

    public void c(String path) {
        view(path, "video/*");
    }

    public void b(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        activity.startActivity(intent);
    }
}
