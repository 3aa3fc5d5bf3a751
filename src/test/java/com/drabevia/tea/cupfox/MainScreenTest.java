/*
 * Exercises the main screen and its tools against real media files. make runs the ffmpeg command
 * line to write short videos, sounds and pictures into the emulated external storage, each with a
 * set modified time. setUp turns ads off so no ad dialog covers the screens, registers a media
 * store provider under the authority "media" and grants the storage permissions. The helpers act
 * on the top window, which is a showing dialog before the activity: find locates a view by its
 * exact text, tap clicks it and lets time pass, and titles waits for a list to fill before reading
 * its item titles.
 */
package com.drabevia.tea.cupfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabevia.tea.cupfox.activity.MainActivity;
import com.drabevia.tea.cupfox.activity.SimplePlayer;
import com.drabevia.tea.cupfox.activity.function.InvertedActivity;
import com.drabevia.tea.cupfox.activity.function.MyVideoActivity;
import com.drabevia.tea.cupfox.ads.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Granted and denied as one group; the denial tests take all three away.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE};
    /**
     * Robolectric's external storage root; the files the tests make go under it.
     */
    private final File root = Environment.getExternalStorageDirectory();

    @Before
    public void setUp() {
        AdConfig.adDisabled = true;
        // Content queries the app makes against the "media" authority reach
        // platform.MediaStoreProvider.
        Robolectric.setupContentProvider(platform.MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    /** A one-second video (or with "sine" a sound, or with "color" one picture) made by ffmpeg. */
    private static File make(File file, String source, long modified) throws Exception {
        file.getParentFile().mkdirs();
        String input = source + (source.equals("color") ? "=s=32x32:d=1" : source.equals("sine") ? "=d=1" : "=d=1:s=64x48");
        assertEquals(0, new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", input, "-frames:v", source.equals("color") ? "1" : "10",
                file.getPath()).inheritIO().start().waitFor());
        // The tests order files by this time: 1_700_000_000_000 is later than 1_600_000_000_000,
        // so new.mp4 lists before old.mp4.
        file.setLastModified(modified);
        return file;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Searches depth-first in child order; the first view whose whole text matches wins, and null
     * means no match, which makes tap throw.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tap(Activity activity, String text) {
        find(AppDriver.topWindow(activity), text).performClick();
        AppDriver.pass(100);
    }

    private static List<String> shown(Activity activity) {
        return AppDriver.texts(AppDriver.topWindow(activity));
    }

    /** The titles of the listed items, once loading has settled. */
    private static List<String> titles(RecyclerView list, int atLeast) {
        AppDriver.passUntil(() -> list.getAdapter().getItemCount() >= atLeast, 8000);
        AppDriver.pass(500);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /**
     * Sends a down and an up event, as a real key press does; pass(100) lets any posted handling
     * run.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.pass(100);
    }

    /**
     * Takes the next result intent off the queue, so a second call sees a later one. The settings
     * intent must carry request code 1025 and a data URI whose scheme-specific part is the package
     * name.
     */
    private static void assertOpensSettings(Activity activity) {
        IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1025, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(activity.getPackageName(), settings.intent.getData().getSchemeSpecificPart());
    }

    @Test
    public void mainListShowsStoredVideosNewestFirstOrTheEmptyText() throws Exception {
        // This MainActivity opens before any file exists, so it shows the empty text. blank.mp4
        // below has zero bytes and the expected list leaves it out, while the other two come
        // newest first by modified time.
        MainActivity empty = open(MainActivity.class);
        assertTrue(AppDriver.passUntil(() -> shown(empty).contains("还没有作品哦~"), 8000));
        make(new File(root, "DCIM/old.mp4"), "testsrc", 1_600_000_000_000L);
        make(new File(root, "Download/new.mp4"), "testsrc", 1_700_000_000_000L);
        new File(root, "DCIM/blank.mp4").createNewFile();
        MainActivity main = open(MainActivity.class);
        assertEquals(Arrays.asList("new.mp4", "old.mp4"), titles(main.findViewById(R.id.list), 1));
        assertFalse(shown(main).contains("还没有作品哦~"));
    }

    @Test
    public void deniedStorageShowsPromptAndReturnFromSettingsLoadsList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        make(new File(root, "DCIM/a.mp4"), "testsrc", 1_600_000_000_000L);
        MainActivity main = open(MainActivity.class);
        assertTrue(shown(main).contains("未授予访问存储权限，无法查看本地视频"));
        tap(main, "去授权");
        // peek leaves the intent queued for assertOpensSettings, which takes it, while this copy
        // feeds receiveResult below.
        IntentForResult settings = shadowOf(main).peekNextStartedActivityForResult();
        assertOpensSettings(main);
        // Only read and write are granted back, not MANAGE_EXTERNAL_STORAGE, and the result comes
        // back as canceled; the screen still shows a loading text and then the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shown(main).contains("正在加载..."));
        assertEquals(Arrays.asList("a.mp4"), titles(main.findViewById(R.id.list), 1));
        assertFalse(shown(main).contains("正在加载..."));
    }

    @Test
    public void tappingVideoPlaysItAndBackLeavesFullScreenThenClosesAndReleases() throws Exception {
        File video = make(new File(root, "DCIM/a.mp4"), "testsrc", 1_600_000_000_000L);
        RecyclerView list = open(MainActivity.class).findViewById(R.id.list);
        titles(list, 1);
        list.getChildAt(0).performClick();
        // awaitStarted(0) checks once, then lets 100 ms pass and gives up, so the click must start
        // the player by itself.
        Intent play = AppDriver.awaitStarted(0);
        assertEquals(video.getPath(), play.getStringExtra("url"));
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, play).setup();
        SimplePlayer player = controller.get();
        // The VideoView sits as the first child of the first child of video_player; its private
        // mUri field shows which file was set.
        VideoView view = (VideoView) ((ViewGroup) ((ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0)).getChildAt(0);
        ShadowVideoView shadow = Shadow.extract(view);
        assertEquals(video.getPath(), String.valueOf(ReflectionHelpers.<Object>getField(view, "mUri")));
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // The first back only leaves full screen, so the 全屏 button shows again and the player
        // keeps running; the second finishes it, and destroying moves the view to STOP.
        tap(player, "全屏");
        back(player);
        assertFalse(player.isFinishing());
        assertTrue(shown(player).contains("全屏"));
        back(player);
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
    }

    @Test
    public void myWorksListsOnlyTheAppFoldersAndOpensVideosAndAudios() throws Exception {
        App app = App.getInstance();
        // Only direct files of the app's movies and music folders may list: deep.mp4 sits one
        // folder down, other.mp4 is in DCIM and other.mp3 is in the music folder's parent. The
        // expected set therefore holds just mine.mp4 and song.mp3, compared without order.
        File video = make(new File(app.getMoviesDirPath(), "mine.mp4"), "testsrc", 1_600_000_000_000L);
        make(new File(app.getMoviesDirPath(), "sub/deep.mp4"), "testsrc", 1_600_000_000_000L);
        make(new File(root, "DCIM/other.mp4"), "testsrc", 1_600_000_000_000L);
        File audio = make(new File(app.getMusicDirPath(), "song.mp3"), "sine", 1_600_000_000_000L);
        make(new File(app.getMusicDirPath() + "/../other.mp3"), "sine", 1_600_000_000_000L);
        MyVideoActivity works = open(MyVideoActivity.class);
        RecyclerView list = works.findViewById(R.id.recycler_my_video);
        List<String> titles = titles(list, 2);
        assertEquals(new HashSet<>(Arrays.asList("mine.mp4", "song.mp3")), new HashSet<>(titles));
        list.getChildAt(titles.indexOf("mine.mp4")).performClick();
        Intent play = AppDriver.awaitStarted(0);
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("url"));
        list.getChildAt(titles.indexOf("song.mp3")).performClick();
        Intent listen = AppDriver.awaitStarted(0);
        assertEquals(Intent.ACTION_VIEW, listen.getAction());
        assertEquals("audio/*", listen.getType());
        assertEquals(audio.getPath(), listen.getData().getPath());
    }

    @Test
    public void mainButtonsPickMediaThenOpenTheirTool() throws Exception {
        File video = make(new File(root, "DCIM/a.mp4"), "testsrc", 1_600_000_000_000L);
        File picture = make(new File(root, "Pictures/p0.png"), "color", 1_600_000_000_000L);
        // p0 plus 50 copies makes 51 pictures, one more than the picker allows.
        for (int i = 1; i <= 50; i++) {
            Files.copy(picture.toPath(), new File(root, "Pictures/p" + i + ".png").toPath());
        }
        MainActivity main = open(MainActivity.class);
        int[] buttons = {R.id.btnExtractAudio, R.id.btnMirror, R.id.btnInverted, R.id.btnToVideo};
        String[] tools = {"ExtractionAudioActivity", "MirrorActivity", "InvertedActivity", "ToVideoActivity"};
        String[] names = {"提取音频", "视频镜像", "视频倒放", "图片转视频"};
        for (int b = 0; b < 4; b++) {
            main.findViewById(buttons[b]).performClick();
            Activity picker = AppDriver.start(AppDriver.awaitStarted(0));
            // The grid is child 1 of the picker's root layout; every item is clicked in turn.
            GridView grid = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
            for (int i = 0; i < grid.getCount(); i++) {
                grid.performItemClick(null, i, i);
            }
            // The three video tools need no confirm tap, since clicking the video leads on to the
            // tool; for pictures the 51st click brings the limit toast and 完成 confirms the 50
            // already chosen.
            if (b == 3) {
                assertEquals("最多可以选择50个", ShadowToast.getTextOfLatestToast());
                tap(picker, "完成");
            }
            Intent tool = AppDriver.awaitStarted(0);
            assertEquals("com.drabevia.tea.cupfox.activity.function." + tools[b], tool.getComponent().getClassName());
            assertEquals(names[b], tool.getStringExtra("title"));
            if (b < 3) {
                assertEquals(video.getPath(), tool.getStringExtra("videoPath"));
            } else {
                // Exactly 50 paths reach ToVideoActivity, the picker's limit.
                assertEquals(50, tool.getStringArrayListExtra("imagePaths").size());
                assertTrue(tool.getStringArrayListExtra("imagePaths").get(0).endsWith(".png"));
            }
        }
    }

    @Test
    public void deniedPermissionOnSaveShowsDialogWhoseYesOpensSettings() throws Exception {
        File video = make(new File(root, "DCIM/a.mp4"), "testsrc", 1_600_000_000_000L);
        // Storage is denied only after the video is made, so the save tap meets the denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Activity tool = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), InvertedActivity.class)
                .putExtra("videoPath", video.getPath()).putExtra("title", "视频倒放"));
        tool.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(shown(tool).contains("未授予相关权限，功能无法正常使用，是否跳转应用管理权限？"));
        // 否 closes the dialog and starts nothing; the second save tap brings it back, and 是 opens
        // the app's settings page.
        tap(tool, "否");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(tool).getNextStartedActivityForResult());
        tool.findViewById(R.id.top_bar_right_text).performClick();
        tap(tool, "是");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertOpensSettings(tool);
    }
}
