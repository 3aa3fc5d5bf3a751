// Stand-in for EpMedia's OnEditorListener (not served): progress (0..1), then success or failure of one ffmpeg run.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
