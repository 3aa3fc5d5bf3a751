// Stand-in for PictureSelector 2.x's media utilities (not served): r(w, h) tells a long image.
package com.luck.picture.lib.o1;

public final class h_2 {
    public static boolean r(int width, int height) {
        return height > width * 3;
    }
}
