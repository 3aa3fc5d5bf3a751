/*
 * Runs the ad flow as the app runs it: the banner and interstitial on the main screen, the
 * interstitial counter across tool screens, the full-screen ad shown before the media picker, the
 * dislike dialog, and the path with ads off. Ad state lives in statics (AdConfig counters and
 * switches, the last ad screen, the ad manager and the EventBus default bus), so setUp resets each
 * one before every test. The helpers start screens through AppDriver, read BaseAdActivity's
 * private adPending flag as the sign that a screen waits for an ad outcome, and count a dialog as
 * shown only while it is showing.
 */
package com.drabevia.tea.cupfox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabevia.tea.cupfox.activity.MainActivity;
import com.drabevia.tea.cupfox.activity.function.MirrorActivity;
import com.drabevia.tea.cupfox.activity.function.MuteActivity;
import com.drabevia.tea.cupfox.ads.*;
import com.luck.picture.lib.PictureSelectorActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Before
    public void setUp() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance"); // screens of earlier tests stay subscribed
        bus.setAccessible(true);
        // Clearing the static field makes the next EventBus.getDefault() build a fresh bus,
        // dropping the subscribers left by earlier tests.
        bus.set(null, null);
        AdConfig.adDisabled = false;
        AdConfig.adEnabled = true;
        AdConfig.insertCount = 0;
        AdConfig.fullScreenCount = 0;
        BaseAdActivity.lastAdActivity = null;
        AdSdkHelper.init();
        InterstitialAdManager.getInstance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private static MainActivity main() {
        MainActivity main = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.pass(100);
        return main;
    }

    /**
     * An empty v.mp4 is enough for checkVideoPath, which tests only that the file exists;
     * createNewFile leaves an existing file alone on later calls.
     */
    private static <T extends Activity> T screen(Class<T> type) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        video.createNewFile();
        T screen = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("videoPath", video.getPath()).putExtra("title", "t"));
        AppDriver.pass(100);
        return screen;
    }

    private static boolean pending(Activity a) throws Exception {
        Field f = BaseAdActivity.class.getDeclaredField("adPending");
        f.setAccessible(true);
        return f.getBoolean(a);
    }

    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps the mirror button; whether the picker was started right away. */
    private static boolean tapOpensPicker(MainActivity main) {
        main.findViewById(R.id.btnMirror).performClick();
        return pickerStarted();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only activities
     * started since the previous one.
     */
    private static boolean pickerStarted() {
        AppDriver.pass(0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next != null && PictureSelectorActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void mainShowsBannerAndInterstitial() throws Exception {
        MainActivity main = main();
        ViewGroup container = main.findViewById(R.id.adContainer);
        // The banner is the container's one child and shows the text 广告; the interstitial counts 1
        // and keeps main waiting until it is dismissed.
        assertEquals(1, container.getChildCount());
        assertTrue(AppDriver.texts(container).contains("广告"));
        assertNotNull("interstitial shown after the storage request", shownDialog());
        assertEquals(1, AdConfig.insertCount);
        assertTrue(pending(main));
        shownDialog().dismiss();
        AppDriver.pass(0);
        assertFalse("closing the interstitial ends the wait", pending(main));
    }

    @Test
    public void interstitialCountsAndSkippedEventReachesWaitingScreen() throws Exception {
        // Counter trace: starting at 1, no interstitial shows; set to insertLimit, the next screen
        // skips and wraps it to 0; at 0, the next screen shows one and counts 1. With ads switched
        // off, opening another screen clears mute's wait, so the skip event reaches a screen still
        // waiting.
        AdConfig.insertCount = 1;
        MainActivity main = main();
        assertNull(shownDialog());
        assertFalse("skipped reached main", pending(main));
        AdConfig.insertCount = AdConfig.insertLimit;
        MirrorActivity mirror = screen(MirrorActivity.class);
        assertNull(shownDialog());
        assertFalse("skipped reached the opening screen", pending(mirror));
        assertEquals(0, AdConfig.insertCount);
        MuteActivity mute = screen(MuteActivity.class);
        assertNotNull("counter back at 0 shows the interstitial", shownDialog());
        assertTrue(pending(mute));
        assertEquals(1, AdConfig.insertCount);
        AdConfig.adEnabled = false;
        screen(MirrorActivity.class);
        assertFalse(pending(mute));
    }

    @Test
    public void laterTapShowsFullScreenAdBeforePicker() {
        MainActivity main = main();
        shownDialog().dismiss();
        assertTrue("first tap goes straight on", tapOpensPicker(main));
        // A close event that no screen asked for must not start the picker.
        EventBus.getDefault().post(new AdCloseEvent());
        assertFalse("close event not asked for", pickerStarted());
        assertFalse(tapOpensPicker(main));
        Dialog ad = shownDialog();
        assertNotNull("cached ad shown at once", ad);
        ViewGroup panel = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the ad's panel is its close control; closing it lets the waiting tap go on.
        panel.getChildAt(1).performClick();
        assertTrue("closing goes on to the picker", pickerStarted());
        assertTrue("counted: straight on", tapOpensPicker(main));
        // At fullScreenLimit the tap goes straight on; after the manager reset the next tap loads
        // a fresh ad, which closes itself between 4900 and 5000 ms, after which the picker starts.
        AdConfig.fullScreenCount = AdConfig.fullScreenLimit;
        assertTrue(tapOpensPicker(main));
        InterstitialAdManager.getInstance().reset();
        assertFalse(tapOpensPicker(main));
        assertNotNull("ad loaded now", shownDialog());
        AppDriver.pass(4900);
        assertFalse(pickerStarted());
        AppDriver.pass(100);
        assertNull(shownDialog());
        assertTrue("completed ad goes on to the picker", pickerStarted());
    }

    @Test
    public void dislikeListsFlattenedWordsAndRemovesBanner() {
        MainActivity main = main();
        shownDialog().dismiss();
        // Child 1 of the banner view opens the dislike dialog.
        ViewGroup container = main.findViewById(R.id.adContainer);
        ((ViewGroup) container.getChildAt(0)).getChildAt(1).performClick();
        Dialog dislike = shownDialog();
        assertTrue(dislike instanceof DislikeDialog);
        ListView list = dislike.findViewById(R.id.lv_dislike_custom);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            words.add(AppDriver.texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        assertEquals(List.of("不感兴趣", "屏蔽此广告", "屏蔽此类广告", "低俗色情", "虚假欺诈", "内容重复"), words);
        // Picking the fifth word closes the dialog and removes the banner from its container.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        assertFalse(dislike.isShowing());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adsDisabledAsksNoAdAndGoesStraightOn() throws Exception {
        // Marking AdSdkHelper uninitialized undoes the init from setUp before ads are turned off.
        Field init = AdSdkHelper.class.getDeclaredField("initialized");
        init.setAccessible(true);
        init.setBoolean(null, false);
        AdConfig.adDisabled = true;
        MainActivity main = main();
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adContainer)).getChildCount());
        assertNull(shownDialog());
        assertTrue(tapOpensPicker(main));
        assertTrue(tapOpensPicker(main));
        assertNull(shownDialog());
        MirrorActivity mirror = screen(MirrorActivity.class);
        assertNull(shownDialog());
        assertFalse(pending(mirror));
        assertEquals(0, AdConfig.insertCount + AdConfig.fullScreenCount);
        // Building and destroying a MainActivity with ads off must finish without throwing.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
    }
}
