/*
 * Runs the start flow for viewing rather than checking. It registers the media provider, grants
 * storage permissions, serves stubs/configserver/config.json through ConfigServer on port 8790,
 * and launches the app from its launcher intent. If the consent dialog shows, it taps Agree, then
 * starts each next activity in turn until MainActivity or a 15 s wait with nothing started. For
 * every screen it visits, show prints the visible texts and saves a PNG.
 */
package com.drabevia.tea.cupfox;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.drabevia.tea.cupfox.activity.MainActivity;

import configserver.ConfigServer;
import platform.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The README's start command: starts the config server stand-in, launches the app from its launcher
 * intent, taps Agree as a first-time user would, and prints and saves each screen up to the main one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts the screens shown in this run. It numbers the printed headers and prefixes the PNG
     * names, so the files sort in visit order.
     */
    private int screen;

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Granted up front so no permission request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ConfigServer server = ConfigServer.start(8790, new File("stubs/configserver/config.json"));
        // The finally block stops the server even when a step throws, so the port is released.
        try {
            Activity activity = AppDriver.start(AppDriver.launcherIntent());
            show(activity);
            Dialog consent = ShadowDialog.getLatestDialog();
            // The dialog only appears on a first start. If none is showing, the run just continues
            // with whatever the launcher started.
            if (consent != null && consent.isShowing()) {
                System.out.println("-> tap 同意");
                consent.findViewById(R.id.btn_agree).performClick();
            }
            Intent next;
            while (!(activity instanceof MainActivity) && (next = AppDriver.awaitStarted(15000)) != null) {
                activity = AppDriver.start(next);
                ViewGroup splash = activity.findViewById(R.id.splash_container);
                // Screens without a splash container pass at once. Others get up to 15 s for a
                // child to appear, then 500 ms more. The result is ignored, so a splash that stays
                // empty is still captured.
                AppDriver.passUntil(() -> splash == null || splash.getChildCount() > 0, 15000);
                AppDriver.pass(500);
                show(activity);
            }
            Dialog ad = ShadowDialog.getLatestDialog();
            // The last screen is shown again only if a dialog was showing and it closed within 6
            // s.
            if (ad != null && ad.isShowing() && AppDriver.passUntil(() -> !ad.isShowing(), 6000)) {
                show(activity);
            }
        } finally {
            server.stop();
        }
    }

    private void show(Activity activity) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName();
        System.out.println("== screen " + screen + ": " + name);
        for (String text : AppDriver.texts(AppDriver.topWindow(activity))) {
            System.out.println("   " + text);
        }
        File png = new File("target/screens/" + screen + "-" + name + ".png");
        AppDriver.savePng(AppDriver.topWindow(activity), png);
        System.out.println("   saved " + png);
    }
}
