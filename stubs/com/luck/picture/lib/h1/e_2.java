// Stand-in for PictureSelector 2.x's image loading listener (not served): a() loading shown, b() hidden.
package com.luck.picture.lib.h1;

public interface e_2 {
    void a();

    void b();
}
