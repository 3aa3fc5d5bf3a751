/*
 * Gives each media tool screen a shared frame. The check methods read the input path or path list
 * from the intent extras and close the screen when it is missing. initTopBar adds a back button
 * and a process-and-save button, and a save tap hands the subclass's doProcess to PermissionUtils
 * with the storage permission group. ExtractionAudioActivity's doProcess shows the progress
 * dialog, starts an editor job and passes one of the two callbacks, which return to the main
 * thread, close the dialog and then either remove the failed output or publish the saved file and
 * finish. The path fields and progressDialog are the state these steps share.
 */
package com.drabevia.tea.cupfox.activity.function;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import android.widget.VideoView;

import com.drabevia.tea.cupfox.R;
import com.drabevia.tea.cupfox.ads.BaseAdActivity;
import com.drabevia.tea.cupfox.util.FileUtils;
import com.drabevia.tea.cupfox.util.MediaUtils;
import com.drabevia.tea.cupfox.util.PermissionUtils;
import com.luck.picture.lib.PictureSelector;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import VideoHandle.OnEditorListener;

import com.hjq.permissions.Permission;

import java.io.File;
import java.util.ArrayList;

public abstract class BaseMediaActivity extends BaseAdActivity {

    /**
     * Built lazily by showProgress and set back to null by dismissProgress, so each run of a job
     * gets a new dialog.
     */
    protected ProgressDialog progressDialog;

    protected String imagePath, videoPath;
    protected ArrayList<String> imagePaths, videoPaths;

    /**
     * Calling it again while the dialog shows adds no second dialog; with cancel and outside-touch
     * cancel turned off, only dismissProgress, reached from the callbacks, closes it.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("处理中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        // When the dialog exists but is not showing, nothing happens and the field keeps that
        // instance for the next showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reads the "imagePath" extra and needs it non-empty and naming an existing file; otherwise it
     * toasts, calls finish and returns false. finish does not stop the caller, so the caller must
     * return on false, as ExtractionAudioActivity.initData does with checkVideoPath.
     */
    protected boolean checkImagePath() {
        imagePath = getIntent().getStringExtra("imagePath");
        if (TextUtils.isEmpty(imagePath)
            || !new File(imagePath).exists()) {
            Toast.makeText(context, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * Only a null or empty list is refused; unlike checkImagePath, the listed files are not
     * checked for existence, so a list of missing paths passes.
     */
    protected boolean checkImagePaths() {
        imagePaths = getIntent().getStringArrayListExtra("imagePaths");
        if (imagePaths == null || imagePaths.isEmpty()) {
            Toast.makeText(context, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkImagePath for "videoPath"; only existence is tested, so an empty file
     * passes, which AdsTest relies on.
     */
    protected boolean checkVideoPath() {
        videoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(videoPath)
            || !new File(videoPath).exists()) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    protected boolean checkVideoPaths() {
        videoPaths = getIntent().getStringArrayListExtra("videoPaths");
        if (videoPaths == null || videoPaths.isEmpty()) {
            Toast.makeText(context, "视频有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * Loops the file: the completion listener seeks to 0 and starts again, replacing any listener
     * set earlier on the same view.
     */
    protected void playVideo(VideoView videoView, final String saveFilePath) {
        videoView.setVideoPath(saveFilePath);
        videoView.setOnCompletionListener(mp -> {
            videoView.seekTo(0);
            videoView.start();
        });
        videoView.start();
    }

    /**
     * Each outcome runs its body through runOnUiThread, whatever thread reports it, because the
     * body touches the dialog, toasts and activities; onProgress only prints the value.
     */
    protected OnEditorListener createSaveCallback(final String savePath) {
        return new OnEditorListener() {
            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    dismissProgress();
                    // On failure the output path is removed from the media store as a video and as
                    // an image and the file is deleted, so a partial output does not linger; the
                    // screen stays open for another try.
                    MediaUtils.deleteVideo(context, savePath);
                    MediaUtils.deleteImage(context, savePath);
                    FileUtils.deleteFile(savePath);
                    Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    dismissProgress();
                    // Scanning makes the new file visible to media queries before PictureSelector
                    // opens it for preview; finish then closes the tool screen behind it.
                    MediaUtils.scanFile(context, savePath);
                    Toast.makeText(context, "保存成功~", Toast.LENGTH_SHORT).show();
                    PictureSelector.create(activity).externalPictureVideo(savePath);
                    finish();
                });
            }
        };
    }

    /**
     * Same failure handling as createSaveCallback; on success it opens the saved file in
     * PreviewPicActivity instead of PictureSelector's preview.
     */
    protected OnEditorListener createPreviewCallback(final String savePath) {
        return new OnEditorListener() {
            @Override
            public void onProgress(float v) {
                System.out.println("progress: " + v);
            }

            @Override
            public void onFailure() {
                System.out.println("onFailure: ");
                runOnUiThread(() -> {
                    dismissProgress();
                    MediaUtils.deleteVideo(context, savePath);
                    MediaUtils.deleteImage(context, savePath);
                    FileUtils.deleteFile(savePath);
                    Toast.makeText(context, "处理失败，可能格式不支持或已处理过！", Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onSuccess() {
                System.out.println("onSuccess: ");
                runOnUiThread(() -> {
                    dismissProgress();
                    MediaUtils.scanFile(context, savePath);
                    Toast.makeText(getApplicationContext(), "保存成功~", Toast.LENGTH_SHORT).show();
                    PreviewPicActivity.start(context, savePath);
                    finish();
                });
            }
        };
    }

    protected void requestProcess() {
        // PermissionUtils receives doProcess as the action to run for the storage group;
        // MainScreenTest shows that with storage denied a tap brings up a dialog offering the app
        // settings instead.
        PermissionUtils.requestPermissions(this, this::doProcess, Permission.Group.STORAGE);
    }

    protected abstract void doProcess();

    @Override
    protected void onAfterCreate() {
        // Each screen built on this class asks for an interstitial once created; AdsTest shows
        // that whether it appears depends on AdConfig's counters and switches.
        showInterstitial();
    }

    /**
     * The title comes from the "title" extra and may be null. The right button gets the id
     * top_bar_right_text, which MainScreenTest clicks to start processing.
     */
    protected void initTopBar(QMUITopBarLayout mTopBar) {
        String title = getIntent().getStringExtra("title");
        mTopBar.setTitle(title);
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            onBackClicked(v);
        });
        Button rightBtn = mTopBar.addRightTextButton("处理并保存", R.id.top_bar_right_text);
        rightBtn.setTextSize(12);
        rightBtn.setOnClickListener(v -> {
            onSaveClicked(v);
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSaveClicked(View v) {
        requestProcess();
    }
}
