/*
 * Runs each video tool activity on real media files and checks what it writes. makeMedia uses
 * ffmpeg from the PATH to build a test video, a file the mp4 muxer rejects, three JPEGs and a
 * non-image. Each test opens a tool with "videoPath" and "title" extras, works its controls, and
 * taps save, which waits for the closing toast. The output is then inspected with ffprobe for
 * streams and duration, and with ffmpeg for brightness and loudness. setUp registers the media
 * provider, grants storage permissions, and makes the shadow MediaPlayer report 4000 ms at
 * 160x120. prepared and surface fire by hand the preview callbacks that Robolectric never raises.
 */
package com.drabevia.tea.cupfox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.drabevia.tea.cupfox.activity.function.*;
import com.drabevia.tea.cupfox.ads.AdConfig;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** The video tools on a 4 s 160x120 video: black, a white box on the left quarter, fading in; a sine fading in. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static File video, bad, img1, img2, img3, junk;
    /**
     * Select the left and right quarter columns. The white box fills the left 40 of 160 pixels, so
     * a flip moves it into RIGHT.
     */
    private static final String LEFT = "crop=iw/4:ih:0:0", RIGHT = "crop=iw/4:ih:iw*3/4:0";

    @BeforeClass
    public static void makeMedia() throws Exception {
        File d = tmp.getRoot();
        video = new File(d, "v.mp4");
        bad = new File(d, "bad.mp4");
        // Ten frames a second for 4 s, so the fade covers all 40 frames. Picture and sound both
        // grow from dark and silent to full, which makes a reversed file detectable from its first
        // moments.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=black:s=160x120:r=10:d=4,drawbox=w=40:h=120:c=white:t=fill,fade=in:0:40",
                "-f", "lavfi", "-i", "sine=d=4,afade=d=4", "-pix_fmt", "yuv420p", video.getPath());
        // a video in a form the mp4 muxer cannot take: Matroska with FFV1, named .mp4
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=64x48", "-c:v", "ffv1", "-f", "matroska", bad.getPath());
        // The %d pattern writes i1.jpg to i3.jpg, each 320x240.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=320x240:r=1", "-frames:v", "3", new File(d, "i%d.jpg").getPath());
        img1 = new File(d, "i1.jpg");
        img2 = new File(d, "i2.jpg");
        img3 = new File(d, "i3.jpg");
        junk = new File(d, "junk.jpg");
        // A text file with an image name, used to make image-to-video fail.
        Files.write(junk.toPath(), "not an image".getBytes());
    }

    @Before
    public void setUp() {
        AdConfig.adDisabled = true;
        Robolectric.setupContentProvider(platform.MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the platform's player reports the test video's real duration and size
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> {
            // Private shadow fields are set by reflection so each new player reports a 160x120
            // video.
            ReflectionHelpers.setField(s, "videoWidth", 160);
            ReflectionHelpers.setField(s, "videoHeight", 120);
        });
    }

    private static byte[] run(String... cmd) throws Exception {
        // stderr is discarded and all of stdout is read before waitFor, so the process cannot
        // stall on a full pipe. A nonzero exit fails the test with the command in the message.
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] out = p.getInputStream().readAllBytes();
        assertEquals(Arrays.toString(cmd), 0, p.waitFor());
        return out;
    }

    /** "codec[,w,h]|..." for each stream, then the duration in seconds. */
    private static String probe(File f) throws Exception {
        // csv=p=0 prints one line per stream and then the duration. For the test video that gives
        // "h264,160,120|aac|4.000000" once newlines become '|'.
        return new String(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,width,height:format=duration",
                "-of", "csv=p=0", f.getPath())).trim().replace('\n', '|');
    }

    private static void assertProbe(String streams, double seconds, File f) throws Exception {
        String p = probe(f);
        // Splits at the last '|': streams before it, duration after it, with up to 0.25 s
        // difference allowed.
        assertEquals(streams, p.substring(0, p.lastIndexOf('|')));
        assertEquals(p, seconds, Double.parseDouble(p.substring(p.lastIndexOf('|') + 1)), 0.25);
    }

    /** Mean brightness of the part crop selects, in the frame at the given second. */
    private static int luma(File f, String at, String crop) throws Exception {
        // scale=1:1 averages the cropped area into one pixel. The gray rawvideo output is that one
        // byte, read unsigned as 0-255.
        return run("ffmpeg", "-v", "error", "-ss", at, "-i", f.getPath(), "-vf", crop + ",scale=1:1", "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-")[0] & 0xff;
    }

    /** Mean loudness of the first 0.3 s of sound (0-128). */
    private static int loud(File f) throws Exception {
        // u8 samples are centred on 128, so the mean distance from 128 is near 0 for silence.
        // max(1, …) avoids dividing by zero on empty output.
        byte[] b = run("ffmpeg", "-v", "error", "-i", f.getPath(), "-t", "0.3", "-vn", "-ac", "1", "-f", "u8", "-");
        long sum = 0;
        for (byte x : b) sum += Math.abs((x & 0xff) - 128);
        return (int) (sum / Math.max(1, b.length));
    }

    private static <T extends Activity> T open(Class<T> type, File v) {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra("videoPath", v.getPath()).putExtra("title", "t"));
    }

    private static void await(BooleanSupplier c) {
        // Allows up to 300 s because the app's processing runs real encodes.
        assertTrue(AppDriver.passUntil(c, 300_000));
    }

    /** Taps 处理并保存 and waits for the toast it ends with. */
    private static String save(Activity a) {
        // Clears old toasts so an earlier message cannot end the wait.
        ShadowToast.reset();
        a.findViewById(R.id.top_bar_right_text).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static File[] files(String dir) {
        // listFiles returns null for a missing directory, so callers fail with a null error there.
        return new File(dir).listFiles();
    }

    /** Saves and returns the one file written into dir. */
    private static File saved(Activity a, String dir) {
        assertEquals("保存成功~", save(a));
        // Exactly one file is expected, so the directory must be empty before the save.
        // invertedReversesWhatTheBoxesSay deletes each result for that reason.
        assertEquals(1, files(dir).length);
        return files(dir)[0];
    }

    private static String movies() {
        return App.getInstance().getMoviesDirPath();
    }

    private static void prepared(Activity a) throws Exception {
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video.getPath());
        mp.prepare();
        // VideoView never prepares under Robolectric. Its listener gets a player prepared on the
        // test video, which reports 4000 ms through the media info provider, and pass(0) runs any
        // posted work.
        shadowOf((VideoView) a.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(mp);
        AppDriver.pass(0);
    }

    private static TextureView surface(Activity a) {
        TextureView t = a.findViewById(R.id.texture_view);
        // Any SurfaceTexture will do. Calling the listener starts the preview as a real surface
        // would.
        t.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), t.getWidth(), t.getHeight());
        AppDriver.pass(0);
        return t;
    }

    private static void touch(View v, int action, float x) {
        // Touches at mid-height and at time 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
    }

    /** Drags a thumb of the slider (over 0-4000 ms) from one value to another. */
    private static void drag(Activity a, int from, int to) {
        View bar = a.findViewById(R.id.video_seek_bar);
        // r is the 10 dp inset at each end, and the track between maps 0-4000 ms linearly. For
        // example, width 1000 at density 1 gives r=10 and w=980, so 1000 ms lies at x=255.
        float r = 10 * bar.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * r;
        touch(bar, MotionEvent.ACTION_DOWN, r + w * from / 4000);
        touch(bar, MotionEvent.ACTION_MOVE, r + w * to / 4000);
        touch(bar, MotionEvent.ACTION_UP, r + w * to / 4000);
    }

    private static View withText(View v, String text) {
        // Depth-first search that returns the first TextView with exactly this text, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void extractAudioWritesMp3IntoMusicFolder() throws Exception {
        ExtractionAudioActivity a = open(ExtractionAudioActivity.class, video);
        assertEquals(video.getPath(), shadowOf((VideoView) a.findViewById(R.id.video_view)).getVideoPath());
        File mp3 = saved(a, App.getInstance().getMusicDirPath());
        assertTrue(mp3.getName().endsWith(".mp3"));
        assertProbe("mp3", 4, mp3);
    }

    @Test
    public void mirrorPreviewsMirroredTogglesAndSavesFlipped() throws Exception {
        MirrorActivity a = open(MirrorActivity.class, video);
        TextureView t = surface(a);
        float[] m = new float[9];
        t.getTransform(new Matrix()).getValues(m);
        // A negative x scale is a horizontal flip, so the preview starts mirrored.
        assertTrue("preview mirrored", m[Matrix.MSCALE_X] < 0);
        a.findViewById(R.id.iv_toggle_mirror).performClick();
        t.getTransform(new Matrix()).getValues(m);
        assertTrue(m[Matrix.MSCALE_X] > 0);
        // One tap turns mirroring off, which counts as unchanged and saves nothing. The next tap
        // turns it on again for the real save.
        assertEquals("未修改，无需保存！", save(a));
        assertEquals(0, files(movies()).length);
        a.findViewById(R.id.iv_toggle_mirror).performClick();
        File out = saved(a, movies());
        assertProbe("h264,160,120|aac", 4, out);
        // At 3.5 s the fade is nearly full, and the box must now be bright on the right and dark
        // on the left.
        assertTrue(luma(out, "3.5", RIGHT) > 150 && luma(out, "3.5", LEFT) < 50);
    }

    /** Leaving pauses the preview and its texture goes: the player is released; the return sets the view afresh. */
    @Test
    public void previewReleasesItsPlayerWithTheSurfaceAndResetsOnReturn() throws Exception {
        float[] before = new float[9], after = new float[9];
        for (Class<? extends Activity> type : Arrays.asList(MirrorActivity.class, RotateActivity.class)) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type,
                    new Intent(RuntimeEnvironment.getApplication(), type).putExtra("videoPath", video.getPath())).setup();
            TextureView t = surface(c.get());
            if (type == MirrorActivity.class) c.get().findViewById(R.id.iv_toggle_mirror).performClick();
            t.getTransform(new Matrix()).getValues(before);
            // The two activities keep their player in fields with different names.
            MediaPlayer old = ReflectionHelpers.getField(c.get(), type == MirrorActivity.class ? "mediaPlayer" : "player");
            c.pause();
            t.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0));
            // END is the shadow player's state after release.
            assertEquals(type.getSimpleName(), ShadowMediaPlayer.State.END, shadowOf(old).getState());
            c.resume();
            surface(c.get()).getTransform(new Matrix()).getValues(after);
            // The transform on return must equal the one before leaving, including the mirror
            // toggled off.
            assertArrayEquals(type.getSimpleName(), before, after, 1e-4f);
        }
    }

    @Test
    public void invertedReversesWhatTheBoxesSay() throws Exception {
        InvertedActivity a = open(InvertedActivity.class, video);
        File both = saved(a, movies());
        // The source ends bright and loud, so a reversed result is bright and loud right at the
        // start.
        assertTrue("video reversed", luma(both, "0", LEFT) > 150);
        assertTrue("sound reversed", loud(both) > 4);
        both.delete();

        a = open(InvertedActivity.class, video);
        // Unchecks video reversal, leaving only the sound reversed, so the first frame stays dark.
        a.findViewById(R.id.cb_inverted_video).performClick();
        File audio = saved(a, movies());
        assertTrue("video kept", luma(audio, "0", LEFT) < 30);
        assertTrue("sound reversed", loud(audio) > 4);
        audio.delete();

        a = open(InvertedActivity.class, video);
        a.findViewById(R.id.cb_inverted_video).performClick();
        a.findViewById(R.id.cb_inverted_audio).performClick();
        // With both boxes unchecked the save is refused and nothing is written.
        assertEquals("至少有一个视频或音频倒放！", save(a));
        assertEquals(0, files(movies()).length);
    }

    @Test
    public void toVideoEncodesImagesAtOneFrameASecond() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToVideoActivity.class)
                .putStringArrayListExtra("imagePaths", new ArrayList<>(Arrays.asList(img1.getPath(), img2.getPath(), img3.getPath())));
        // created, it starts at once; its result is delivered only when the main looper next runs
        ActivityController<ToVideoActivity> c = Robolectric.buildActivity(ToVideoActivity.class, intent).create();
        ToVideoActivity a = c.get();
        QMUIEmptyView empty = a.findViewById(R.id.empty_view);
        assertTrue(empty.isLoading());
        // Back is refused with a toast while processing runs.
        a.onBackPressed();
        assertEquals("正在处理中，请稍后...", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Running the main looper through start and resume delivers the finished result.
        c.start().resume().visible();
        await(() -> AppDriver.texts(empty).contains("播放视频"));
        File out = files(movies())[0];
        // Three images at one a second make 3 s of 320x240 with no sound stream.
        assertProbe("h264,320,240", 3, out);
        // The temporary cache directory is expected empty once encoding ends.
        assertEquals(0, new File(App.getInstance().getCacheTempPath()).list().length);
        withText(empty, "播放视频").performClick();
        Intent play = AppDriver.awaitStarted(0);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(out.getPath(), play.getData().getPath());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        // Reuses the same intent with only the non-image, which must end in the failure text.
        intent.putStringArrayListExtra("imagePaths", new ArrayList<>(Arrays.asList(junk.getPath())));
        QMUIEmptyView failed = AppDriver.start(intent).findViewById(R.id.empty_view);
        await(() -> AppDriver.texts(failed).contains("图片转视频失败！"));
    }

    @Test
    public void cutKeepsTheRangeBetweenTheThumbs() throws Exception {
        CutActivity a = open(CutActivity.class, video);
        prepared(a);
        // Left thumb 0→1000 and right thumb 4000→3000 keep 1–3 s, so the label and the output both
        // show 2 s.
        drag(a, 0, 1000);
        drag(a, 4000, 3000);
        assertEquals("裁剪时长：00:00:02", ((TextView) a.findViewById(R.id.tv_video_cutter_time)).getText().toString());
        assertProbe("h264,160,120|aac", 2, saved(a, movies()));
    }

    @Test
    public void cropWithFixedRatioCropsSquareAtVideoScale() throws Exception {
        CropActivity a = open(CropActivity.class, video);
        prepared(a);
        withText(a.findViewById(R.id.recycler_crop), "1:1").performClick();
        AppDriver.pass(0);
        String p = probe(saved(a, movies()));
        String[] wh = p.split("\\|")[0].split(",");
        assertEquals(p, wh[1], wh[2]);
        // The square's side should match the 120-pixel height, within 4 pixels.
        assertEquals(p, 120, Integer.parseInt(wh[1]), 4);
    }

    @Test
    public void ccTrimsAndCrops() throws Exception {
        CcActivity a = open(CcActivity.class, video);
        prepared(a);
        drag(a, 0, 1000);
        drag(a, 4000, 3000);
        // the cropper's first window keeps the middle 80%
        assertProbe("h264,128,96|aac", 2, saved(a, movies()));
    }

    @Test
    public void muteDropsTheSoundTrack() throws Exception {
        MuteActivity a = open(MuteActivity.class, video);
        // Nothing is saved before mute is tapped. Afterwards the output has no aac stream.
        assertEquals("未修改，无需保存！", save(a));
        a.findViewById(R.id.ib_mute).performClick();
        assertProbe("h264,160,120", 4, saved(a, movies()));
    }

    @Test
    public void failingRunShowsFailureAndLeavesNoFile() {
        // The muxer rejects this file, so the run fails, a failure toast shows and no file
        // remains.
        MuteActivity a = open(MuteActivity.class, bad);
        a.findViewById(R.id.ib_mute).performClick();
        assertEquals("处理失败，可能格式不支持或已处理过！", save(a));
        assertEquals(0, files(movies()).length);
    }

    @Test
    public void rotateTurnsPreviewAndSavesRotated() throws Exception {
        RotateActivity a = open(RotateActivity.class, video);
        TextureView t = surface(a);
        assertEquals("未操作，无需保存！", save(a));
        a.findViewById(R.id.btn_rotate).performClick();
        // One tap turns the preview to 270 degrees.
        assertEquals(270f, t.getRotation(), 0);
        File out = saved(a, movies());
        // A quarter turn swaps width and height to 120x160.
        assertProbe("h264,120,160|aac", 4, out);
        // turned as the preview: a quarter counterclockwise, so the left box lies at the bottom
        assertTrue(luma(out, "3.5", "crop=iw:ih/4:0:ih*3/4") > 150 && luma(out, "3.5", "crop=iw:ih/4:0:0") < 50);
    }

    @Test
    public void slowFastScalesTimestampsByStep() throws Exception {
        SlowFastActivity a = open(SlowFastActivity.class, video);
        assertEquals("未修改，无需保存！", save(a));
        View bar = a.findViewById(R.id.range_seek_bar);
        float r = 10 * bar.getResources().getDisplayMetrics().density;
        // A single down at one sixth of the track picks a step; no move or up is sent.
        touch(bar, MotionEvent.ACTION_DOWN, r + (bar.getWidth() - 2 * r) / 6);
        // the second step from the fast end: timestamps times 0.3334, so the fade 3.6 s in shows at 1.2 s
        File out = saved(a, movies());
        assertTrue(probe(out).startsWith("h264,160,120|aac|"));
        assertTrue(luma(out, "1.2", LEFT) > 180);
        // The audio track is scaled too: 4 s × 0.3334 ≈ 1.33 s, within 0.05 s.
        assertEquals(4 * 0.3334, Double.parseDouble(new String(run("ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=duration", "-of", "csv=p=0", out.getPath())).trim()), 0.05);
    }

    @Test
    public void toGifWritesGifOfRangeAndPreviewsIt() throws Exception {
        ToGifActivity a = open(ToGifActivity.class, video);
        prepared(a);
        // The right thumb moves from 4000 to 2000, so 0–2 s is kept. The gif comes out at 320x240,
        // twice the source size.
        drag(a, 4000, 2000);
        File gif = saved(a, App.getInstance().getPicturesDirPath());
        assertTrue(gif.getName().endsWith(".gif"));
        assertProbe("gif,320,240", 2, gif);
        // Saving a gif also starts PreviewPicActivity.
        Intent preview = AppDriver.awaitStarted(0);
        assertEquals(PreviewPicActivity.class.getName(), preview.getComponent().getClassName());
        ImageView photo = AppDriver.start(preview).findViewById(R.id.photo_view);
        // The gif loads asynchronously through Glide, so the test waits for a GifDrawable to
        // appear.
        await(() -> photo.getDrawable() instanceof GifDrawable);
    }
}
