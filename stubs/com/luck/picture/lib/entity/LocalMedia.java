// Stand-in for PictureSelector 2.x's picked item (not served). This picker neither compresses nor
// copies, so every path getter answers the file's path (MediaStore's DATA column).
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The item's path. */
    public String getPath() {
        return path;
    }

    /** The real file path. */
    public String getRealPath() {
        return path;
    }

    /** Whether it was compressed. */
    public boolean isCompressed() {
        return false;
    }

    /** The compressed copy's path (none). */
    public String getCompressPath() {
        return null;
    }

    /** The original file's path. */
    public String getOriginalPath() {
        return path;
    }
}
