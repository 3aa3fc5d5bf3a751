/*
 * Relays three callbacks from e_2 to the joiner activity. a only prints the progress value to
 * standard output. b posts JoinFailedTask and c posts JoinSaveDoneTask to the UI thread, and each
 * task gets this callback. The three strings are simply kept as fields.
 */
package com.drabevia.tea.cupfox.activity.function;

import d.e_2;

public final class DownloadCallback implements e_2 {
    final JoinerActivity joinerActivity;
    final String first;
    final String second;
    final String third;

    DownloadCallback(JoinerActivity activity, String first, String second, String third) {
        this.joinerActivity = activity;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void a(float v) {
        System.out.println("progress: " + v);
    }

    @Override
    public void b() {
        joinerActivity.runOnUiThread(new JoinFailedTask(this));
    }

    @Override
    public void c() {
        joinerActivity.runOnUiThread(new JoinSaveDoneTask(this));
    }
}
