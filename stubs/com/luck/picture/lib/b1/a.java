// Stand-in for PictureSelector 2.x's MIME kinds (not served): q() images, s() videos.
package com.luck.picture.lib.b1;

public final class a {
    public static int q() {
        return 1;
    }

    public static int s() {
        return 2;
    }
}
