// Stand-in for the cropper's aspect-ratio item (not in the served cropper 1.0.1): whether it is fixed, and its x and y.
package com.edmodo.cropper.model;

public class AspectRatio {
    private final int x, y;

    public AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean isFixed() {
        return x > 0 && y > 0;
    }

    public int getRatioX() {
        return x;
    }

    public int getRatioY() {
        return y;
    }

    @Override
    public String toString() {
        return isFixed() ? x + ":" + y : "自由";
    }
}
