// Stand-in for PictureSelector 2.x's result listener (not served).
package com.luck.picture.lib.h1;

import java.util.List;

public interface j_2<T> {
    void a(List<T> result);

    void onCancel();
}
