/*
 * Tests the first-start flow (consent dialog, launcher, splash, main) and how the config answer
 * changes AdConfig.adDisabled. serve writes a JSON answer into a temporary file and starts
 * ConfigServer on PORT, and tearDown stops any server still held. Each test begins with ads
 * enabled, so a true flag at the end can only come from the app reading a config answer.
 * agreeAndLaunch and reachesMain walk the flow through AppDriver's queue of started intents.
 */
package com.drabevia.tea.cupfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.drabevia.tea.cupfox.activity.LauncherActivity;
import com.drabevia.tea.cupfox.activity.MainActivity;
import com.drabevia.tea.cupfox.ads.AdConfig;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    /**
     * StartApp uses the same port.
     */
    private static final int PORT = 8790;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Stays null in tests that serve nothing. cachedAnswerIsUsedWhenServerIsGone nulls it after
     * stopping it, so tearDown does not stop it twice.
     */
    private ConfigServer server;

    @Before
    public void setUp() {
        AdConfig.adDisabled = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void serve(String vivoVersion) throws Exception {
        File data = folder.newFile();
        // Writes one app id key holding one channel key mapped to the given version string.
        Files.write(data.toPath(), ("{\"YOUR_APP_ID\":{\"vivo\":\"" + vivoVersion + "\"}}").getBytes(StandardCharsets.UTF_8));
        server = ConfigServer.start(PORT, data);
    }

    private static Dialog consent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null for no dialog and for a dismissed one, so a dialog left over from an
        // earlier step does not count.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Starts the app from its launcher, agrees, and returns the LauncherActivity it opens. */
    private static LauncherActivity agreeAndLaunch() {
        AppDriver.start(AppDriver.launcherIntent());
        // Needs a first start: with no consent dialog showing, consent() is null and this line
        // throws.
        consent().findViewById(R.id.btn_agree).performClick();
        // A wait of 0 ms means the launcher must already be queued when the click returns.
        Intent next = AppDriver.awaitStarted(0);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        return AppDriver.start(next);
    }

    private static boolean reachesMain(long maxMillis) {
        Intent next = AppDriver.awaitStarted(maxMillis);
        // Fails on both a timeout (null) and a start of any screen other than MainActivity.
        return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void firstStartFromLauncherShowsConsent() {
        AppDriver.start(AppDriver.launcherIntent());
        Dialog dialog = consent();
        assertNotNull(dialog);
        assertTrue(AppDriver.texts(dialog.getWindow().getDecorView()).contains("同意"));
    }

    @Test
    public void agreeingGoesThroughLauncherAndSplashToMain() throws Exception {
        serve("1.0");
        LauncherActivity launcher = agreeAndLaunch();
        ViewGroup splash = launcher.findViewById(R.id.splash_container);
        // The splash container gaining a child within 5 s is the sign that a splash ad was placed.
        assertTrue("splash ad shown", AppDriver.passUntil(() -> splash.getChildCount() > 0, 5000));
        assertFalse(AdConfig.adDisabled);
        // With version "1.0" served, ads stay enabled and the flow still ends at main.
        assertTrue(reachesMain(5000));
    }

    @Test
    public void refusingConsentFinishes() {
        Activity start = AppDriver.start(AppDriver.launcherIntent());
        consent().findViewById(R.id.btn_disagree).performClick();
        assertTrue(start.isFinishing());
        assertNull(AppDriver.awaitStarted(0));
    }

    @Test
    public void laterStartSkipsConsent() {
        agreeAndLaunch();
        // Clears the first run's dialog so consent() cannot pick it up.
        ShadowDialog.reset();
        Activity again = AppDriver.start(AppDriver.launcherIntent());
        assertNull(consent());
        // A later start finishes at once and goes straight to LauncherActivity, already queued.
        assertTrue(again.isFinishing());
        assertEquals(LauncherActivity.class.getName(), AppDriver.awaitStarted(0).getComponent().getClassName());
    }

    @Test
    public void configDisablingAdsForChannelSkipsSplash() throws Exception {
        // Serving "1.3" for the channel is expected to disable ads, so the splash container stays
        // empty.
        serve("1.3");
        LauncherActivity launcher = agreeAndLaunch();
        assertTrue(reachesMain(5000));
        assertTrue(AdConfig.adDisabled);
        assertEquals(0, ((ViewGroup) launcher.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void noServerStillReachesMainAfterRetries() {
        agreeAndLaunch();
        // With no server, up to 10 s is allowed for the app's failed requests before it moves on;
        // ads stay enabled.
        assertTrue(reachesMain(10000));
        assertFalse(AdConfig.adDisabled);
    }

    @Test
    public void errorAnswerStillReachesMain() throws Exception {
        File data = folder.newFile();
        // The answer only has another app's id, so it must change nothing for this app.
        Files.write(data.toPath(), "{\"OTHER_APP\":{\"vivo\":\"1.3\"}}".getBytes(StandardCharsets.UTF_8));
        server = ConfigServer.start(PORT, data);
        agreeAndLaunch();
        assertTrue(reachesMain(10000));
        assertFalse(AdConfig.adDisabled);
    }

    @Test
    public void cachedAnswerIsUsedWhenServerIsGone() throws Exception {
        serve("1.3");
        agreeAndLaunch();
        assertTrue(reachesMain(5000));
        server.stop();
        server = null;
        // Reset after the first run, so the true checked below can only come from the stored
        // answer.
        AdConfig.adDisabled = false;
        AppDriver.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LauncherActivity.class));
        assertTrue(reachesMain(5000));
        assertTrue("config read back from the cache", AdConfig.adDisabled);
    }
}
