// Stand-in for PictureSelector 2.x's media utilities (not served): isLongImg(w, h) tells a long image.
package com.luck.picture.lib.tools;

public final class MediaUtils {
    public static boolean isLongImg(int width, int height) {
        return height > width * 3;
    }
}
