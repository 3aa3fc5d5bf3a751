// Stand-in for PictureSelector 2.x's MIME kinds (not served): ofImage() images, ofVideo() videos.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
