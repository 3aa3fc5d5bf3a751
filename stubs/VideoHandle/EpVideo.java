// Stand-in for EpMedia's EpVideo (not served): one video and the edits to make to it.
package VideoHandle;

public class EpVideo {
    final String path;
    int clipStart, clipDuration = -1;
    float cropW, cropH, cropX, cropY;
    boolean cropped, flip;
    int degrees;

    public EpVideo(String path) {
        this.path = path;
    }

    // Keeps duration seconds from start (seconds).
    public EpVideo clip(int start, int duration) {
        clipStart = start;
        clipDuration = duration;
        return this;
    }

    // The rectangle to keep, in the video's pixels.
    public EpVideo crop(float w, float h, float x, float y) {
        cropW = w;
        cropH = h;
        cropX = x;
        cropY = y;
        cropped = true;
        return this;
    }

    // Turns the picture degrees counterclockwise (as the preview turns), then mirrors it horizontally if flip.
    public EpVideo rotation(int degrees, boolean flip) {
        this.degrees = degrees;
        this.flip = flip;
        return this;
    }
}
