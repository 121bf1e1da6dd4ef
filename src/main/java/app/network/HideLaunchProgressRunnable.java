/*
 * Hides the launch page's progress loader on the UI thread once a request answers, making it
 * invisible rather than gone; the callback argument is not kept.
 */
package app.network;

import android.view.View;

import ir.dalnofen.bike.pages.LaunchPage;

public class HideLaunchProgressRunnable implements Runnable {

    public HideLaunchProgressRunnable(RequestTask.TaskCallback callback) {
    }

    @Override
    public void run() {
        // Either the launch page or its loader may not exist yet, so both are checked.
        if (LaunchPage.instance != null && LaunchPage.instance.progressLoader != null) {
            LaunchPage.instance.progressLoader.setVisibility(View.INVISIBLE);
        }
    }
}
