/*
 * A mutable record for one media entry, with one getter and one setter per field and no checks:
 * every field starts at null or 0 until set. Nothing keeps the long sizeV and the String size in
 * step, or ties width and height to flag, so whoever fills it sets each one.
 */
package com.drabevia.tea.cupfox.entity;

/**
 * 本地媒体文件，由 MediaUtils 从媒体库填充
 */
public class MediaModel {
    private String path;
    private String name;
    private long sizeV;
    private String size;
    private long duration;
    private String mimeType;
    private int width;
    private int height;
    // 1 音频，2 视频
    private int flag;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getSizeV() { return sizeV; }
    public void setSizeV(long sizeV) { this.sizeV = sizeV; }
    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getFlag() { return flag; }
    public void setFlag(int flag) { this.flag = flag; }
}
