// Stand-in for PictureSelector 2.x's image loading listener (not served): onShowLoading() loading shown, onHideLoading() hidden.
package com.luck.picture.lib.listener;

public interface OnImageCompleteCallback {
    void onShowLoading();

    void onHideLoading();
}
