// Stand-in for the cropper's aspect-ratio item (not in the served cropper 1.0.1): e() fixed, a()/b() ratio x/y.
package com.edmodo.cropper.i;

public class a {
    private final int x, y;

    public a(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public boolean e() {
        return x > 0 && y > 0;
    }

    public int a() {
        return x;
    }

    public int b() {
        return y;
    }

    @Override
    public String toString() {
        return e() ? x + ":" + y : "自由";
    }
}
