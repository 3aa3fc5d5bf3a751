// Stand-in for PictureSelector 2.x's picked item (not served). This picker neither compresses nor
// copies, so every path getter answers the file's path (MediaStore's DATA column).
package com.luck.picture.lib.e1;

public class a {
    private final String path;

    public a(String path) {
        this.path = path;
    }

    /** The item's path. */
    public String d() {
        return path;
    }

    /** The real file path. */
    public String q() {
        return path;
    }

    /** Whether it was compressed. */
    public boolean B() {
        return false;
    }

    /** The compressed copy's path (none). */
    public String g() {
        return null;
    }

    /** The original file's path. */
    public String o() {
        return path;
    }
}
