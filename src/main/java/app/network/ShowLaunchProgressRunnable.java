package app.network;

import android.view.View;

import ir.dalnofen.bike.pages.LaunchPage;

/**
 * Shows the launch page's loader. The task argument is ignored, and nothing happens if the page or
 * its loader is missing.
 */
public class ShowLaunchProgressRunnable implements Runnable {

    public ShowLaunchProgressRunnable(RequestTask task) {
    }

    @Override
    public void run() {
        if (LaunchPage.instance != null && LaunchPage.instance.progressLoader != null) {
            LaunchPage.instance.progressLoader.setVisibility(View.VISIBLE);
        }
    }
}
