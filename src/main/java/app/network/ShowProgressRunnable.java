package app.network;

import android.view.View;

/**
 * Posted to the UI thread. The task's own progressBar must already be non-null here.
 */
public class ShowProgressRunnable implements Runnable {

    public final RequestTask task;

    public ShowProgressRunnable(RequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.progressBar.setVisibility(View.VISIBLE);
    }
}
